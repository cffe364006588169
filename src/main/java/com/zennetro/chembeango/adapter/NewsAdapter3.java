/*
 * Binds a list of RecentNewsResponse items to list rows that all use one row layout, choosing a
 * section by the item's type: types 1 and 2 show item1Ly with different fields, type 3 shows
 * item2Ly with job fields, and any other type hides both. getView reuses recycled rows through a
 * Holder kept in the view tag and passes each row to setData, which sets the views for the chosen
 * type. Clicks on fanyiTv go to an optional NewsAdapterI3 callback registered through
 * setNewsAdapterI. For type 2 the title is HTML built by getTitle, and getImageGetterInstance
 * turns its img tags into drawables.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.RecentNewsResponse;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.TimeUtils;

import java.util.List;

public class NewsAdapter3 extends BaseAdapter {
	
	private Context context;
	/**
	 * Stored as the reference passed in, not copied, so the caller's later edits show once the
	 * view is refreshed.
	 */
	private List<RecentNewsResponse> list;

	public NewsAdapter3(List<RecentNewsResponse> list, Context context) {
		this.list = list;
		this.context=context;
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
		// Ids are plain positions, so an item's id changes when items are inserted or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means no recycled row is available, so the layout is inflated once
		// and every child view is cached in a Holder stored as the tag; later binds skip
		// findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_news, null);
			
			holder.item1Ly = (LinearLayout) convertView.findViewById(R.id.news_item1Ly);
			holder.item2Ly = (LinearLayout) convertView.findViewById(R.id.news_item2Ly);
			holder.topIv=(ImageView) convertView.findViewById(R.id.news_topIv);
			holder.imgIv=(ImageView) convertView.findViewById(R.id.news_imgIv);
			holder.commentIv=(ImageView) convertView.findViewById(R.id.news_commentIv);
			holder.likeIv=(ImageView) convertView.findViewById(R.id.news_likeIv);
			holder.favouriteIv=(ImageView) convertView.findViewById(R.id.news_favouriteIv);
			holder.fanyiTv=(TextView) convertView.findViewById(R.id.news_fanyiTv);
			holder.titleTv=(TextView) convertView.findViewById(R.id.news_titleTv);
			holder.contentTv=(TextView) convertView.findViewById(R.id.news_contentTv);
			holder.source_mTv=(TextView) convertView.findViewById(R.id.news_source_mTv);
			holder.sourceTv=(TextView) convertView.findViewById(R.id.news_sourceTv);
			holder.commentTv=(TextView) convertView.findViewById(R.id.news_commentTv);
			holder.timeTv=(TextView) convertView.findViewById(R.id.news_timeTv);
			holder.likeTv=(TextView) convertView.findViewById(R.id.news_likeTv);
			holder.favouriteTv=(TextView) convertView.findViewById(R.id.news_favouriteTv);
			holder.tv_position=(TextView) convertView.findViewById(R.id.tv_position);
			holder.tv_place=(TextView) convertView.findViewById(R.id.tv_place);
			holder.tv_salary=(TextView) convertView.findViewById(R.id.tv_salary);
			holder.tv_years=(TextView) convertView.findViewById(R.id.tv_years);
			holder.tv_degree=(TextView) convertView.findViewById(R.id.tv_degree);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_company=(TextView) convertView.findViewById(R.id.tv_company);
			convertView.setTag(holder);
		} else {
			// The tag is a Holder here because the inflate branch above sets it on every row it
			// creates.
			holder = (Holder) convertView.getTag();
		}
		
		final RecentNewsResponse response=list.get(position);
		// A recycled row still shows the previous item, so setData has to set each view's
		// visibility and text for the new item's type.
		setData(holder,response);
		return convertView;
	}

	/**
	 * @desc 设置新闻、提问或招聘布局显示
	 * @param holder
	 * @param response
	 */
	private void setData(final Holder holder, final RecentNewsResponse response) {
		// Types 1 and 2 show item1Ly, type 3 shows item2Ly, and any other value leaves the row
		// with both sections hidden.
		if(response.getType()==1||response.getType()==2){
			holder.item1Ly.setVisibility(View.VISIBLE);
			holder.item2Ly.setVisibility(View.GONE);
		}else if(response.getType()==3){
			holder.item1Ly.setVisibility(View.GONE);
			holder.item2Ly.setVisibility(View.VISIBLE);
		}else{
			holder.item1Ly.setVisibility(View.GONE);
			holder.item2Ly.setVisibility(View.GONE);
		}
		// Type 1 fills the image-and-text section with like and favourite controls, setting their
		// visibility explicitly so a row last used for type 2 gets them back.
		if(response.getType()==1){
			// isTop values 3 and 4 show the top badge; language setting 1 picks R.mipmap.ontop and
			// any other value picks top_en.
			if(response.getIsTop()==3||response.getIsTop()==4){
				holder.topIv.setVisibility(View.VISIBLE);
				holder.topIv.setBackgroundResource(DataUtils.getInstance().getLanguage()==1?R.mipmap.ontop:R.mipmap.top_en);
			}else{
				holder.topIv.setVisibility(View.GONE);
			}
			// With empty content the text depends on currentType: 2 and 3 each get a fixed message
			// and any other value clears it.
			if(TextUtils.isEmpty(response.getContent())){
				if(response.getCurrentType()==2){
					holder.contentTv.setText("没有译文");
				}else if(response.getCurrentType()==3){
					holder.contentTv.setText("没有论述");
				}else{
					holder.contentTv.setText("");
				}
			}else{
				holder.contentTv.setText(response.getContent());
			}
			
			// The fanyiTv label appears only when the source equals that literal string and the
			// language setting is 1; its text then follows currentType 1, 2 or 3.
			if(response.getSource().equals("学术快讯")&&DataUtils.getInstance().getLanguage()==1){
				holder.fanyiTv.setVisibility(View.VISIBLE);
				if(response.getCurrentType()==1){//原文
					holder.fanyiTv.setText("原文");
				}else if(response.getCurrentType()==2){//译文
					holder.fanyiTv.setText("译文");
				}else if(response.getCurrentType()==3){//论述
					holder.fanyiTv.setText("论述");
				}
			}else{
				holder.fanyiTv.setVisibility(View.GONE);
			}
			// A fresh listener on every bind captures this row's response; with no callback set
			// the click does nothing, otherwise the callback receives the response and this same
			// fanyiTv.
			holder.fanyiTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(newsAdapterI!=null){
						newsAdapterI.changeSingleNewsLanguage(response, holder.fanyiTv);
					}
				}
			});
			// With an empty url the image view is hidden; otherwise Glide loads it asynchronously,
			// showing the placeholder drawable until it arrives.
			if(TextUtils.isEmpty(response.getImgUrl())){
				holder.imgIv.setVisibility(View.GONE);
			}else{
				holder.imgIv.setVisibility(View.VISIBLE);
				Glide.with(context)
					.load(response.getImgUrl())
					.placeholder(R.drawable.eeeeee)
					.crossFade()
					.into(holder.imgIv);
			}
			// Outside the zh language the item's own source field is overwritten with an English
			// label before sourceTv is set below.
			if(!"zh".equals(CBGApplication.language)){
				if("学术快讯".equals(response.getSource())){
					response.setSource("Academic News");
				}
			}
			holder.titleTv.setText(response.getTitle());
			holder.timeTv.setText(TimeUtils.getStandardDate(response.getTime()));
			holder.favouriteTv.setText(response.getFavouriteNo());
			holder.commentTv.setText(response.getCommentNo());
			holder.likeTv.setText(response.getLikeNo());
			holder.sourceTv.setText(response.getSource());
			holder.source_mTv.setText(DataUtils.getInstance().getLanguage()==1?"来自：":"from:");
			
			holder.contentTv.setVisibility(View.VISIBLE);
			// Icons mirror the item's current like and favourite flags, so a changed flag needs
			// the row to be rebound before it shows.
			holder.likeIv.setBackgroundResource(response.getIsLike() ? R.mipmap.liked : R.mipmap.like);
			holder.favouriteIv.setBackgroundResource(response.getIsFavourite() ? R.mipmap.favourited : R.mipmap.favourite);
			
			holder.likeIv.setVisibility(View.VISIBLE);
			holder.likeTv.setVisibility(View.VISIBLE);
			holder.favouriteIv.setVisibility(View.VISIBLE);
			holder.favouriteTv.setVisibility(View.VISIBLE);
		}else if(response.getType()==2){
			holder.topIv.setVisibility(View.GONE);
			holder.fanyiTv.setVisibility(View.GONE);
			holder.imgIv.setVisibility(View.GONE);
			holder.likeIv.setVisibility(View.GONE);
			holder.likeTv.setVisibility(View.GONE);
			holder.favouriteIv.setVisibility(View.GONE);
			holder.favouriteTv.setVisibility(View.GONE);
			

			// The title is parsed as HTML so the img tags from getTitle render inline through the
			// image getter.
			holder.titleTv.setText(Html.fromHtml(getTitle(response), getImageGetterInstance(), null));
			// The best answer line is shown only when present, prefixed with the "bestAnswer"
			// string from DataUtils.
			if(TextUtils.isEmpty(response.getBestAnswer())){
				holder.contentTv.setVisibility(View.GONE);
			}else{
				holder.contentTv.setVisibility(View.VISIBLE);
				holder.contentTv.setText(DataUtils.getInstance().getString("bestAnswer")+response.getBestAnswer());
			}
			holder.sourceTv.setText(response.getSource());
			holder.commentTv.setText(response.getAnswerNo()+DataUtils.getInstance().getString("answers"));
			holder.timeTv.setText(TimeUtils.getStandardDate(response.getTime()));
			holder.source_mTv.setText(DataUtils.getInstance().getLanguage()==1?"来自：":"frome:");
		}else if(response.getType()==3){
			holder.tv_position.setText(response.getPosition());
			holder.tv_place.setText(response.getWorkingPlace());
			holder.tv_salary.setText(response.getSalary());
			holder.tv_years.setText(response.getWorkingYears());
			holder.tv_degree.setText(response.getEducation());
			holder.tv_time.setText(TimeUtils.getStandardDate(response.getTime()));
			holder.tv_company.setText(response.getCompany());
		}
	}

	/**
	 * Caches the views of one inflated row; the tv_ fields are the job fields filled for type 3.
	 */
	class Holder{
		LinearLayout item1Ly;//图文布局
		LinearLayout item2Ly;//招聘布局
		ImageView topIv;
		ImageView imgIv;
		ImageView commentIv;
		ImageView likeIv;
		ImageView favouriteIv;
		TextView fanyiTv;
		TextView titleTv;
		TextView contentTv;
		TextView source_mTv;
		TextView sourceTv;
		TextView commentTv;
		TextView timeTv;
		TextView likeTv;
		TextView favouriteTv;
		
		TextView tv_position, tv_place, tv_salary, tv_years, tv_degree, tv_time,tv_company;
	}

	/**
	 * Stays null until setNewsAdapterI is called, and fanyiTv clicks are ignored while it is null.
	 */
	private NewsAdapterI3 newsAdapterI;
	public interface NewsAdapterI3{
		void changeSingleNewsLanguage(RecentNewsResponse response, TextView fanyiTv);
	}
	
	public void setNewsAdapterI(NewsAdapterI3 newsAdapterI) {
		this.newsAdapterI = newsAdapterI;
	}
	/**
	 * @desc 获取话题标题
	 * @param response
	 * @return
	 */
	private String getTitle(RecentNewsResponse response) {
		String s="";
		// getReward must be an integer string, because parseInt throws NumberFormatException on
		// null, empty or non-numeric text. For example, reward "5" gives "5<img …/>&nbsp;"
		// followed by the title.
		if(Integer.parseInt(response.getReward())>0){
			s=response.getReward()+"<img src='2131624367'/>&nbsp;";
		}
		// The urgent image follows any reward, so reward "5" plus urgent gives "5<img
		// …/>&nbsp;<img …/>" then the title, while reward "0" and not urgent gives the title
		// alone.
		if(response.getIsUrgent()){
			s+="<img src='2131624495'/>";
		}
		s+=response.getTitle();
		return s;
	}
	/**
	 * Returns a new getter on each call. A src that is not a decimal resource id of a drawable
	 * yields null.
	 */
	public Html.ImageGetter getImageGetterInstance() {
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
            	
                // Target height is 1.5 times the textSizeMedium dimension in pixels, e.g. 16px
                // becomes 24px.
                int imageSize = (int) (context.getResources().getDimension(R.dimen.textSizeMedium)*1.5);
                Drawable d;
                try {
                    int id = Integer.parseInt(source);
                    d = context.getResources().getDrawable(id);
                } catch (NumberFormatException | Resources.NotFoundException e) {
                    return null;
                }
                // keep the drawable's aspect ratio at the scaled height
                int w = (int) (d.getIntrinsicWidth() / (float)d.getIntrinsicHeight() *  imageSize);
                // If the scaled width truncates to 0 the intrinsic width is used instead; a 40x20
                // drawable at height 24 gets width 40/20*24 = 48.
                d.setBounds(0, 0, w == 0 ? d.getIntrinsicWidth() : w, imageSize);
                return d;
            }
        };
        return imageGetter;
    }

}
