package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.NewsNoticeBean;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.widget.CircleImageView;

import java.util.List;

/**
 * List adapter for rows built from NewsNoticeBean. The list is held by reference, so a caller that
 * changes it must notify the adapter before the rows update.
 */
public class GuanzhuAdapter extends BaseAdapter{

	private List<NewsNoticeBean> list;
	private Context context;
	private GuanzhuAdapterI guanzhuAdapterI;

	public GuanzhuAdapterI getGuanzhuAdapterI() {
		return guanzhuAdapterI;
	}

	public void setGuanzhuAdapterI(GuanzhuAdapterI guanzhuAdapterI) {
		this.guanzhuAdapterI = guanzhuAdapterI;
	}

	/**
	 * The list must not be null, because getCount and getView call it directly.
	 */
	public GuanzhuAdapter(List<NewsNoticeBean> list, Context context) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		View view = null;
		// A recycled row reuses the Holder stored in its tag, so every field below must be set on
		// each bind, not only when the row is inflated.
		if (convertView == null) {
			holder = new Holder();
			// With a null parent, the layout params of the row's root element are not applied.
			view = LayoutInflater.from(context).inflate(R.layout.item_guanzhu,
					null);
			holder.avatarIv = (CircleImageView) view
					.findViewById(R.id.guanzhu_avatarIv);
			holder.titleTv = (TextView) view.findViewById(R.id.guanzhu_titleTv);
			holder.timeTv = (TextView) view.findViewById(R.id.guanzhu_timeTv);
			holder.guanzhuIv = (ImageView) view.findViewById(R.id.guanzhu_guanzhuIv);
			holder.guanzhuTv = (TextView) view.findViewById(R.id.guanzhu_guanzhuTv);
			holder.guanzhuLy = (LinearLayout) view.findViewById(R.id.guanzhu_guanzhuLy);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (Holder) view.getTag();
		}
		final NewsNoticeBean bean = list.get(position);
		ImageLoderUtil.displayImage(bean.getUserImg(),
				holder.avatarIv, R.mipmap.de_default_portrait);
		holder.timeTv.setText(bean.getTime());
		holder.titleTv.setText(bean.getUserName() + "关注了你");
		// Both branches set the icon, text and colour, so a recycled row never keeps the previous
		// row's state.
		if (bean.isFocused()) {
			holder.guanzhuIv.setBackgroundResource(R.mipmap.attentioned);
			holder.guanzhuTv.setText("取消关注");
			holder.guanzhuTv.setTextColor(0xffaaaaaa);
		} else {
			holder.guanzhuIv.setBackgroundResource(R.mipmap.attention);
			holder.guanzhuTv.setText("关注");
			holder.guanzhuTv.setTextColor(0xffff8000);
		}

		// Listeners are replaced on every bind and capture this row's bean. The callback field is
		// read at click time, so it may be set after the list is shown.
		holder.avatarIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (guanzhuAdapterI != null) {
					guanzhuAdapterI.startUser(bean);
				}
			}
		});
		
		holder.guanzhuLy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (guanzhuAdapterI != null) {
					guanzhuAdapterI.guanzhu(bean);
				}
			}
		});
		return view;
	}

	/**
	 * Callbacks for taps on the avatar and on guanzhuLy. Both receive the row's bean.
	 */
	public interface GuanzhuAdapterI {
		public void startUser(NewsNoticeBean bean);
		
		public void guanzhu(NewsNoticeBean bean);
	}

	class Holder {
		CircleImageView avatarIv;
		TextView titleTv;
		TextView timeTv;
		ImageView guanzhuIv;
		TextView guanzhuTv;
		LinearLayout guanzhuLy;
	}

}
