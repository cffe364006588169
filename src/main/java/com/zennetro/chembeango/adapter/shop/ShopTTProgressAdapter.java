/*
 * Renders a timeline of progress entries, each with an avatar, nickname, formatted creation time,
 * action text and an optional grid of images. Rows are recycled through a Holder in the view tag.
 * The image grid gets a new ShopTTHistoryImgAdapter on each bind and sits inside a FrameLayout
 * that is hidden when the entry has no images.
 */
package com.zennetro.chembeango.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.shop.ShopTTProgressBean;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.TimeUtils;
import com.zennetro.chembeango.widget.CircleImageView;
import com.zennetro.chembeango.widget.MyGridView;

import java.util.List;

public class ShopTTProgressAdapter extends BaseAdapter {

    private List<ShopTTProgressBean> list;
    private Context context;

    public ShopTTProgressAdapter(List<ShopTTProgressBean> list, Context context) {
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
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_tt_progress, null);
            holder.avatarIv = (CircleImageView) convertView.findViewById(R.id.shop_tt_avatarIv);
            holder.nickNameTv = (TextView) convertView.findViewById(R.id.shop_tt_nickNameTv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.shop_tt_timeTv);
            holder.actionTv = (TextView) convertView.findViewById(R.id.shop_tt_actionTv);
            holder.myGridView = (MyGridView) convertView.findViewById(R.id.shop_tt_imgGv);
            holder.imgFl = (FrameLayout) convertView.findViewById(R.id.shop_tt_imgFl);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // ImageLoderUtil is given the default portrait resource as the fallback for the avatar.
        ImageLoderUtil.displayImage(list.get(position).getAvatarUrl(), holder.avatarIv, R.mipmap.de_default_portrait);
        holder.nickNameTv.setText(list.get(position).getNickName());
        // createTime is passed through TimeUtils.change1 before display rather than shown raw.
        holder.timeTv.setText(TimeUtils.change1(list.get(position).getCreateTime()));
        holder.actionTv.setText(list.get(position).getAction());

        List<String> imgList = list.get(position).getImgList();
        // Null and empty image lists are treated the same way: both hide imgFl. Only a non-empty
        // list builds a grid adapter; for example, three URLs give a three-cell grid, and each
        // cell opens its own image when tapped.
        if (imgList != null && imgList.size() > 0) {
            ShopTTHistoryImgAdapter adapter = new ShopTTHistoryImgAdapter(imgList, context);
            holder.myGridView.setAdapter(adapter);
            holder.imgFl.setVisibility(View.VISIBLE);
        } else {
            // Visibility is set in both branches because a recycled row may come from an entry
            // that had images.
            holder.imgFl.setVisibility(View.GONE);
        }
        return convertView;
    }

    class Holder {
        CircleImageView avatarIv;
        TextView nickNameTv, actionTv, timeTv;
        MyGridView myGridView;
        FrameLayout imgFl;

    }

}
