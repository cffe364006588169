/*
 * Binds product comments to a list. Each row shows the author's avatar and name or an anonymous
 * label, the date with the purchased spec, the text, a grid of attached images and a nested list
 * of replies. The image grid and reply list get a fresh adapter on every bind, and each is cleared
 * when the comment has none.
 */
package com.zennetro.chembeango.adapter.shop;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.shop.ShopCommontListBean;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.TimeUtils;
import com.zennetro.chembeango.widget.CircleImageView;
import com.zennetro.chembeango.widget.MyGridView;
import com.zennetro.chembeango.widget.MyListView;

import java.util.List;

public class ShopCommontListAdapter extends BaseAdapter {

 	private List<ShopCommontListBean> list;
 	private Context context;
 	
 	public ShopCommontListAdapter(List<ShopCommontListBean> list, Context context) {
 		super();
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
 	public View getView(int position, View convertView, ViewGroup arg2) {
 		Holder holder;
 		if (convertView == null) {
 			holder = new Holder();
 			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_commont_list, null);
 			holder.avatatIv = (CircleImageView) convertView.findViewById(R.id.commont_avatatIv);
 			holder.nickNameTv = (TextView) convertView.findViewById(R.id.commont_nickNameTv);
 			holder.timeTv = (TextView) convertView.findViewById(R.id.commont_timeTv);
 			holder.contentTv = (TextView) convertView.findViewById(R.id.commont_contentTv);
 			holder.imgsGv = (MyGridView) convertView.findViewById(R.id.commont_imgsGv);
      holder.repalyLv = (MyListView) convertView.findViewById(R.id.goods_commont_replayLv);
 			convertView.setTag(holder);
 		} else {
 			holder = (Holder) convertView.getTag();
 		}
 		final ShopCommontListBean bean = list.get(position);
 		ImageLoderUtil.displayImage(bean.getAvatarUrl(), holder.avatatIv, R.mipmap.de_default_portrait);
 		// Only a showName of 1 reveals the nickname. Any other value shows the anonymous label.
 		if (bean.getShowName() == 1) {
 			holder.nickNameTv.setText(bean.getNickName());
 		} else {
 			holder.nickNameTv.setText("匿名");
 		}
 		// The formatted creation time and the spec info are joined with two spaces in one text
 		// view.
 		holder.timeTv.setText(TimeUtils.change1(bean.getCreateTime())+"  "+bean.getSpecInfo());
 		// Null or empty content shows a fixed note that no review was written, instead of a blank
 		// line.
 		if (TextUtils.isEmpty(bean.getContent())) {
      holder.contentTv.setText("该用户没有填写评价。");
     }
     else {
      holder.contentTv.setText(bean.getContent());
     }
 		List<String> imgs = bean.getImgs();
 		if (imgs != null && imgs.size() > 0) {
 			GoodsCommontImgsAdapter adapter = new GoodsCommontImgsAdapter(imgs, context);
 			// Fewer images use fewer, wider columns: one image gives 2 columns, two give 3, and
 			// three or more give 4.
 			if (imgs.size() == 1) {
 				holder.imgsGv.setNumColumns(2);
			} else if (imgs.size() == 2) {
				holder.imgsGv.setNumColumns(3);
			} else {
				holder.imgsGv.setNumColumns(4);
			}
 			holder.imgsGv.setAdapter(adapter);
 		} else {
 			// a recycled row must not keep the previous comment's images
 			holder.imgsGv.setAdapter(null);
 		}

    List<ShopCommontListBean> commonts = bean.getReplayComments();

    // Replies are ShopCommontListBean items themselves, shown through their own adapter in the
    // nested list.
    if (commonts != null && commonts.size() > 0) {
      GoodsReplayCommentAdapter replayCommentAdapter = new GoodsReplayCommentAdapter(commonts,context);
      holder.repalyLv.setAdapter(replayCommentAdapter);
     } else {
      holder.repalyLv.setAdapter(null);
     }


 		return convertView;
 	}
 	
 	class Holder {
 		CircleImageView avatatIv;
 		TextView nickNameTv;
 		TextView timeTv;
 		TextView contentTv;
 		MyGridView imgsGv;
    MyListView repalyLv;
 	}

}
