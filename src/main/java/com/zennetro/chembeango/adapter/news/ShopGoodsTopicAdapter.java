/*
 * Binds each topic row from a RecentNewsResponse: title, best answer line, source, and the answer
 * count followed by a localized suffix. Rows are recycled, so every field, including visibility,
 * is reset on each bind.
 */
package com.zennetro.chembeango.adapter.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.RecentNewsResponse;
import com.zennetro.chembeango.util.DataUtils;

import java.util.List;

/**
 * 商品相关的话题：标题、最佳回答、来源、回答数
 */
public class ShopGoodsTopicAdapter extends BaseAdapter {
    private List<RecentNewsResponse> list;
    private Context context;

    public ShopGoodsTopicAdapter(List<RecentNewsResponse> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated without a parent; no holder is kept, so view ids are looked up on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_topic, null);
        }
        RecentNewsResponse bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.getTitle());
        TextView contentTv = (TextView) convertView.findViewById(R.id.tv_content);
        // A null or empty best answer hides the line. Otherwise it gets a localized label in
        // front, and VISIBLE is restored because a recycled row may have been hidden.
        if (TextUtils.isEmpty(bean.getBestAnswer())) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(DataUtils.getInstance().getString("bestAnswer") + bean.getBestAnswer());
        }
        ((TextView) convertView.findViewById(R.id.tv_source)).setText(bean.getSource());
        ((TextView) convertView.findViewById(R.id.tv_comment)).setText(bean.getAnswerNo() + DataUtils.getInstance().getString("answers"));
        return convertView;
    }
}
