/*
 * Shows each job position as a padded TextView, appending a localized applied note when the
 * position has been applied for.
 */
package com.zennetro.chembeango.adapter.recruit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.dto.recruit.RecruitListBean;
import com.zennetro.chembeango.util.DataUtils;

import java.util.List;

/**
 * 招聘职位列表：职位名，已申请的标出
 */
public class RecruitListAdapter extends BaseAdapter {
    private List<RecruitListBean> list;
    private Context context;

    public RecruitListAdapter(List<RecruitListBean> list, Context context) {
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
        // 12 dp converted to pixels with the screen density, e.g. 36 px at density 3.0.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        RecruitListBean bean = list.get(position);
        // Applied example: position Chemist shows as Chemist, two spaces, then the note in
        // parentheses; otherwise the name alone.
        tv.setText(bean.isApplyed() ? bean.getPosition() + "  (" + DataUtils.getInstance().getString("apply_sucess") + ")" : bean.getPosition());
        return tv;
    }
}
