/*
 * Shows each reply as one TextView reading nickname, a full-width colon, then content.
 */
package com.zennetro.chembeango.adapter.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.dto.shop.ShopCommontListBean;

import java.util.List;

/**
 * 评论下的回复：“昵称：内容”
 */
public class GoodsReplayCommentAdapter extends BaseAdapter {
    private List<ShopCommontListBean> list;
    private Context context;

    public GoodsReplayCommentAdapter(List<ShopCommontListBean> list, Context context) {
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
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 4 dp in pixels above and below, none at the sides.
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        ShopCommontListBean bean = list.get(position);
        // A null nickname or content is concatenated as the text null.
        tv.setText(bean.getNickName() + "：" + bean.getContent());
        return tv;
    }
}
