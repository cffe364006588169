/*
 * Binds a list of NewsDeatailBean.Evidence entries to item_wenxian rows. getView inflates a row
 * only when no recycled view is offered, caches its child views in a Holder stored as the view's
 * tag, and then fills the result label, avatar, user name, time, accepted marker, comment count
 * and bounty from the entry at that position. The adapter reads the caller's list directly, so
 * changes to it show only after the adapter is refreshed.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.NewsDeatailBean;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.widget.CircleImageView;

import java.util.List;

/**
 * 证据
 */
public class WenXianAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; getCount and getView read it on every call, so it must be
     * non-null before the adapter is attached.
     */
    private List<NewsDeatailBean.Evidence> list;
    private Context context;

    public WenXianAdapter(List<NewsDeatailBean.Evidence> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A null view means there is no row to recycle, so one is inflated and its children are
        // looked up once; recycled rows reuse the Holder from the tag, so each field below has to
        // be set again on every call.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_wenxian, null);
            holder.resultTv = (TextView) view.findViewById(R.id.wenxian_resultTv);
            holder.avatarIv = (CircleImageView) view.findViewById(R.id.wenxian_avatarIv);
            holder.userNameTv = (TextView) view.findViewById(R.id.wenxian_userNameTv);
            holder.timeTv = (TextView) view.findViewById(R.id.wenxian_timeTv);
            holder.cnszTv = (TextView) view.findViewById(R.id.evidence_cnszTv);
            holder.cnszIv = (ImageView) view.findViewById(R.id.evidence_cnszIv);
            holder.commentTv = (TextView) view.findViewById(R.id.evidence_commentTv);
            holder.bountyTv = (TextView) view.findViewById(R.id.evidence_bountyTv);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        NewsDeatailBean.Evidence evidence = list.get(i);
        // The label text comes from DataUtils, keyed by the result type, and the same type picks
        // the background color; only types 1 to 4 set a color, and any other value leaves the
        // background as it is.
        holder.resultTv.setText(DataUtils.getInstance().getWenXianResult(evidence.getResultType()));
        if (evidence.getResultType() == 1) {
            holder.resultTv.setBackgroundColor(Color.parseColor("#fb5454"));
        } else if (evidence.getResultType() == 2) {
            holder.resultTv.setBackgroundColor(Color.parseColor("#f37927"));
        } else if (evidence.getResultType() == 3) {
            holder.resultTv.setBackgroundColor(Color.parseColor("#26abe3"));
        } else if (evidence.getResultType() == 4) {
            holder.resultTv.setBackgroundColor(Color.parseColor("#2ec367"));
        }

        ImageLoderUtil.displayImage(evidence.getUserImg(), holder.avatarIv);
        holder.userNameTv.setText(evidence.getUserName());
        holder.timeTv.setText(evidence.getTime());

        // 是否为帖子作者采纳
        if (evidence.isAccept()) {
            holder.cnszIv.setVisibility(View.VISIBLE);
            holder.cnszTv.setVisibility(View.VISIBLE);
            holder.cnszTv.setText(DataUtils.getInstance().getString("fabuzhecaina"));
        } else {
            holder.cnszIv.setVisibility(View.GONE);
            holder.cnszTv.setVisibility(View.GONE);
        }

        // 评论数
        holder.commentTv.setText("" + evidence.getCommentNo());
        // 赏金额
        holder.bountyTv.setText("" + evidence.getBountyNo());
        return view;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    class Holder {
        //结果
        TextView resultTv;
        CircleImageView avatarIv;
        TextView userNameTv;
        TextView timeTv;
        //作者采纳
        TextView cnszTv;
        ImageView cnszIv;
        //评论
        TextView commentTv;
        //赏金
        TextView bountyTv;

    }
}
