/*
 * Lists NewsNoticeBean items as rows with a time, an optional image, a title sentence and a detail
 * link, reusing rows through a Holder in the view tag. The sentence is chosen from type and cType:
 * type 1 covers cType "1" to "5" and type 2 covers "1" to "4", each built from userName and
 * sometimes title. Any other pair leaves only the fixed prefix. Tapping contentLy or lookTv calls
 * intoDetail, which opens NewsDetailActivity when newsType is 1 and otherwise passes a
 * JSON-serialised RecentNewsResponse to a TopicDetailFragment_ screen.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.CommonFragmentActivity;
import com.zennetro.chembeango.activity.message.NewsDetailActivity;
import com.zennetro.chembeango.dto.NewsNoticeBean;
import com.zennetro.chembeango.dto.RecentNewsResponse;
import com.zennetro.chembeango.fragment.home.news.TopicDetailFragment_;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ImageLoderUtil;

import java.util.List;

public class NewsNoticeAdapter extends BaseAdapter {

	private Context context;
	private List<NewsNoticeBean> list;

	public NewsNoticeAdapter(List<NewsNoticeBean> list, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_news_notice, null);

			holder.timeTv = (TextView) convertView
					.findViewById(R.id.item_news_notice_timeTv);
			holder.titleTv = (TextView) convertView
					.findViewById(R.id.item_news_notice_titleTv);
			holder.imgIv = (ImageView) convertView
					.findViewById(R.id.item_news_notice_imgIv);
			holder.lookTv = (TextView) convertView
					.findViewById(R.id.item_news_notice_lookTv);
			holder.contentLy = (LinearLayout) convertView
					.findViewById(R.id.news_contentLy);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final NewsNoticeBean bean = list.get(position);
		holder.timeTv.setText(bean.getTime());

		// Visibility follows whether the url is empty, and displayImage below still runs for every
		// row, including hidden ones.
		if (TextUtils.isEmpty(bean.getImgUrl())) {
			holder.imgIv.setVisibility(View.GONE);
		} else {
			holder.imgIv.setVisibility(View.VISIBLE);
		}

		ImageLoderUtil.displayImage(bean.getImgUrl(), holder.imgIv);
		holder.lookTv.setText(DataUtils.getInstance().getString("look_detail"));

		// content starts empty, so an unmatched type or cType leaves the title as the prefix
		// alone.
		String content = "";
		int type = bean.getType();
		String cType = bean.getcType();

		if (type == 1) {
			// cType is compared with equals on its own value, so it must be non-null for type 1
			// and type 2 items.
			if (cType.equals("1")) {
				content = bean.getUserName() + "评论了你的文章" + bean.getTitle();
			} else if (cType.equals("2")) {
				content = bean.getUserName() + "回答了你的提问";
			} else if (cType.equals("3")) {
				content = bean.getUserName() + "回复了你对文章" + bean.getTitle()
						+ "的回复";
			} else if (cType.equals("4")) {
				content = bean.getUserName() + "回复了你对提问" + bean.getTitle()
						+ "的回复";
			} else if (cType.equals("5")) {
				content = bean.getUserName() + "邀请了你回答问题";
			}
		} else if (type == 2) {
			if (cType.equals("1")) {
				content = bean.getUserName() + "赞了你的文章 " + bean.getTitle();
			} else if (cType.equals("2")) {
				content = bean.getUserName() + "赞了你对 " + bean.getTitle() + "的评论";
			} else if (cType.equals("3")) {
				content = bean.getUserName() + "打赏了你的文章 " + bean.getTitle();
			} else if (cType.equals("4")) {
				content = bean.getUserName() + "赞了你对 " + bean.getTitle() + "的评论";
			}

		}
		String string = "【CBG 资讯】" + content;
		holder.titleTv.setText(string);
		// The two colours and the "】" that closes the prefix go to DataUtils.stringValueColor,
		// which works on the text just set, so this call has to follow setText.
		DataUtils.stringValueColor("#fa8e37", "#333333", "】", holder.titleTv);
		// Both the content area and the look link run the same intoDetail with this row's bean,
		// captured fresh on each bind.
		holder.contentLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intoDetail(bean);
			}
		});
		holder.lookTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intoDetail(bean);
			}
		});
		return convertView;
	}

	/**
	 * @desc 跳转详情
	 * @param bean
	 */
	private void intoDetail(final NewsNoticeBean bean) {
		// newsType 1 opens the detail activity with the item's ids, source, title and currentType
		// as extras, whose keys the receiving screen has to read under these exact names.
		if (bean.getNewsType() == 1) {
			Intent it = new Intent(context, NewsDetailActivity.class);
			it.putExtra("id", bean.getId());
			it.putExtra("source", bean.getSource());
			it.putExtra("title", bean.getTitle());
			it.putExtra("originalId", bean.getOriginalId());
			it.putExtra("currentType", bean.getCurrentType());
			it.putExtra("sourceId", bean.getSourceId());
			context.startActivity(it);
		} else {
			// Any other newsType gets a RecentNewsResponse holding only url, userId, content,
			// title, type and id; authorId becomes text by concatenation, e.g. 42 becomes "42".
			RecentNewsResponse response = new RecentNewsResponse();
			response.setUrl(bean.getUrl());
			response.setUserId(bean.getAuthorId() + "");
			response.setContent(bean.getContent());
			response.setTitle(bean.getTitle());
			response.setType(bean.getType());
			response.setId(bean.getId());
			CommonFragmentActivity.startCommonFragmentActivity(
					TopicDetailFragment_.class, context,
					JSON.toJSONString(response));
		}
	}

	/**
	 * Caches one row's views; contentLy and lookTv are the two click targets wired in getView.
	 */
	class Holder {
		TextView timeTv, titleTv, lookTv;
		ImageView imgIv;
		LinearLayout contentLy;
	}

}
