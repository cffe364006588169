/*
 * Builds the shop home category grid, where each ShopHomeTabs entry becomes a tile with an icon
 * and its catalog name. The icon is picked by exact match of the catalog name against seven fixed
 * labels. Four labels load the tab's image URL together with a local mipmap, and three pass an
 * empty URL with only a mipmap. Any other name leaves the tile with no icon. Views are recycled
 * through a Holder kept in the tag.
 */
package com.zennetro.chembeango.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.shop.ShopHomeTabs;
import com.zennetro.chembeango.util.ImageLoderUtil;

import java.util.List;

/**
 * 商城模块适配器
 */

public class ShopHomeModeAdapter extends BaseAdapter {

    private List<ShopHomeTabs> list;
    private Context context;
    private boolean showNewYear;

    public void setShowNewYear(boolean showNewYear) {
        this.showNewYear = showNewYear;
    }

    public ShopHomeModeAdapter(List<ShopHomeTabs> list, Context context) {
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
    public View getView(int i, View v, ViewGroup viewGroup) {
        Holder holder;
        if (v == null) {
            holder = new Holder();
            v = LayoutInflater.from(context).inflate(R.layout.item_shop_home_mode, null);
            holder.modeIv = (ImageView) v.findViewById(R.id.modeIv);
            holder.modeTv = (TextView) v.findViewById(R.id.modeTv);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }
        ShopHomeTabs shopHomeTabs = list.get(i);
        // getCatalogName() must not return null, since equals is called on it. Matching is exact,
        // so a label that differs by any character falls through to the blank-icon branch.
        String catalogName = shopHomeTabs.getCatalogName();
        if(catalogName.equals("实验耗材")){
            ImageLoderUtil.displayImage(shopHomeTabs.getImgUrl(),holder.modeIv,R.mipmap.shiyanhaocai2) ;
        }else  if(catalogName.equals("化学试剂")){
            ImageLoderUtil.displayImage(shopHomeTabs.getImgUrl(),holder.modeIv,R.mipmap.huaxueshiji2) ;
        }else  if(catalogName.equals("安全防护")){
            ImageLoderUtil.displayImage(shopHomeTabs.getImgUrl(),holder.modeIv,R.mipmap.anquanfanghu2) ;
        }else  if(catalogName.equals("常规仪器")){
            ImageLoderUtil.displayImage(shopHomeTabs.getImgUrl(),holder.modeIv,R.mipmap.changguiyiqi2) ;
        }else if (catalogName.equals("明星产品")){
            // For these three labels the tab's getImgUrl() is not used; only the mipmap resource
            // is passed.
            ImageLoderUtil.displayImage("",holder.modeIv,R.mipmap.mingxingchanpin);
        }else if (catalogName.equals("团购")){
            ImageLoderUtil.displayImage("",holder.modeIv,R.mipmap.tuangou) ;
        }else if (catalogName.equals("新年囤货")){
            ImageLoderUtil.displayImage("",holder.modeIv,R.mipmap.xinnianhuodong) ;
        }else {
            // A load still pending for the previous tile would set its icon later.
            Glide.clear(holder.modeIv);
            // This also removes the icon the recycled tile still shows, so an unmatched catalog
            // appears with no image.
            holder.modeIv.setImageDrawable(null);
        }
        holder.modeTv.setText(shopHomeTabs.getCatalogName());
        return v;
    }

    class Holder {
        ImageView modeIv;
        TextView modeTv;
    }
}
