/*
 * Lists supplier entries by company name and dims every row except the one whose target id equals
 * selectId. setSelectId redraws the visible rows so the highlight moves.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.BCDetail;

import java.util.List;

/**
 * 询价详情顶部的供应商头像列表，当前会话的供应商高亮
 */
public class BCDetailAvatarListAdapter extends BaseAdapter {
    private List<BCDetail> list;
    private Context context;
    /**
     * Target id of the highlighted supplier; when null, every row stays at half opacity because
     * equals(null) is false.
     */
    private String selectId;

    public BCDetailAvatarListAdapter(List<BCDetail> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
        notifyDataSetChanged();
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
        if (convertView == null) {
            // Inflated without a parent; recycled rows are reused as they are, and their text and
            // alpha are reset on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_avatar, null);
        }
        BCDetail bean = list.get(position);
        TextView nameTv = (TextView) convertView.findViewById(R.id.item_nameTv);
        nameTv.setText(bean.getCompanyName());
        // 选中的供应商不透明，其余半透明
        convertView.setAlpha(bean.getTargetId() != null && bean.getTargetId().equals(selectId) ? 1f : 0.5f);
        return convertView;
    }
}
