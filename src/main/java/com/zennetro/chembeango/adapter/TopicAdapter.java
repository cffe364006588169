/*
 * Lists question-style news topics, each row showing an HTML-rendered title, an optional best
 * answer, the source and an answer count. Labels are resolved by name for the adapter's language
 * through CommonUtils. Tapping a row opens TopicDetailFragment_ for that response through the
 * hosting BaseActivity. Each call inflates a new row rather than reusing convertView, so no view
 * state from another row is carried over.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.dto.RecentNewsResponse;
import com.zennetro.chembeango.fragment.home.news.TopicDetailFragment_;
import com.zennetro.chembeango.util.CommonUtils;

import java.util.List;

public class TopicAdapter extends BaseAdapter {

	private List<RecentNewsResponse> totalResponses;

	private Context context;
	private String language;

	public TopicAdapter(Context context, String language, List<RecentNewsResponse> totalResponses) {
		super();
		this.context = context;
		this.language = language;
		this.totalResponses = totalResponses;
	}

	@Override
	public int getCount() {
		return totalResponses.size();
	}

	@Override
	public RecentNewsResponse getItem(int position) {
		return totalResponses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TopicHolder holder;
		// The adapter must be built with a Context that is a BaseActivity; any other Context makes
		// this cast throw ClassCastException on the first bind.
		final BaseActivity mainActivity = (BaseActivity) context;

		holder = new TopicHolder();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.listitem_topic, null);
		holder.rl_topic = (RelativeLayout) convertView.findViewById(R.id.rl_topic);
		holder.title = (TextView) convertView.findViewById(R.id.title);
		holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		holder.source = (TextView) convertView.findViewById(R.id.source);
		holder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
		holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);

		final RecentNewsResponse response = getItem(position);

		// The title string from CommonUtils is parsed as HTML, with the CommonUtils image getter
		// supplying drawables for any img tags it contains.
		holder.tv_title.setText(Html.fromHtml(CommonUtils.getTitle(response), CommonUtils.getImageGetterInstance(context), null));
		// A null or empty best answer hides the content line. Because the row was just inflated in
		// its default state, the other branch never needs to make it visible again.
		if(response.getBestAnswer() != null && !"".equals(response.getBestAnswer())){
			holder.tv_content.setText(context.getString(CommonUtils.getStringResId(context, "bestAnswer", language)) + response.getBestAnswer());
		}else {
			holder.tv_content.setVisibility(View.GONE);
		}
		holder.tv_source.setText(response.getSource());
		// The count comes before the label, so an answer count of 3 shows as 3 followed directly
		// by the label text.
		holder.tv_comment.setText(response.getAnswerNo() + context.getString(CommonUtils.getStringResId(context, "answers", language)));
		holder.rl_topic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TopicDetailFragment_ detailFragment = TopicDetailFragment_.newInstance();
				detailFragment.setRecentNewsResponse(response);
				mainActivity.showFragment(detailFragment);
			}
		});

		return convertView;
	}

	class TopicHolder {
		RelativeLayout rl_topic;
		TextView title;
		TextView tv_title;
		TextView tv_content;
		TextView source;
		TextView tv_source;
		TextView tv_comment;
	}

	class HeadHolder {
		LinearLayout ll_label;
		TextView tv_head;
	}
}
