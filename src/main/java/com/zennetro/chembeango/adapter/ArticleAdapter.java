/*
 * Renders RecentNewsResponse items as article rows showing title, content, formatted time, author,
 * three counters, Glide-loaded images, and like and favourite icons. A tap on a row opens
 * NewsDetailActivity with that item's identifying fields as extras. getView casts the context to
 * BaseActivity, so the adapter must be built with such an activity. Every call inflates a new row
 * and ignores convertView, so no row state carries over from one item to the next.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.message.NewsDetailActivity;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.dto.RecentNewsResponse;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.widget.CircleImageView;

import java.util.List;

public class ArticleAdapter extends BaseAdapter {
    private Context context;
    private String language;

    private List<RecentNewsResponse> newsResponse;

    public ArticleAdapter(Context context, String language, List<RecentNewsResponse> newsResponse) {
        this.context = context;
        this.language = language;
        this.newsResponse = newsResponse;
    }

    @Override
    public int getCount() {
        return newsResponse.size();
    }

    @Override
    public RecentNewsResponse getItem(int position) {
        return newsResponse.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Throws ClassCastException when the adapter was built with a context that is not a
        // BaseActivity; the cast runs on every bind.
        final BaseActivity mainActivity = (BaseActivity) context;
        ArticleHolder holder = new ArticleHolder();
        // The incoming convertView is always replaced by a freshly inflated row; the holder stored
        // in its tag is never read back in this adapter.
        convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listitem_article, null);
        holder.rl_article = (RelativeLayout) convertView.findViewById(R.id.rl_article);
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        holder.iv = (ImageView) convertView.findViewById(R.id.iv);
        holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
        holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
        holder.tv_favourite = (TextView) convertView.findViewById(R.id.tv_favourite);
        holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
        holder.tv_like = (TextView) convertView.findViewById(R.id.tv_like);
        holder.iv_like = (ImageView) convertView.findViewById(R.id.iv_like);
        holder.iv_top = (ImageView) convertView.findViewById(R.id.iv_top);
        holder.iv_favourite = (ImageView) convertView.findViewById(R.id.iv_favourite);
        convertView.setTag(holder);


        final RecentNewsResponse response = this.getItem(position);
        holder.tv_title.setText(response.getTitle());
        holder.tv_content.setText(response.getContent());
        // The raw time value is shown only after CommonUtils.getStandardDate has formatted it.
        holder.tv_time.setText(CommonUtils.getStandardDate(response.getTime()));
        holder.tv_author.setText(response.getAuthor());
        holder.tv_favourite.setText(response.getFavouriteNo());
        holder.tv_comment.setText(response.getCommentNo());
        holder.tv_like.setText(response.getLikeNo());
        // Only an exactly empty string hides the picture; any other value, including null, goes to
        // Glide, with icon330 as the error image.
        if ("".equals(response.getImgUrl())) {
            holder.iv.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(response.getImgUrl()).error(R.mipmap.icon330).into(holder.iv);
        }
        // The author image uses the opposite test: null hides the icon, while an empty string is
        // still handed to Glide.
        if (response.getAuthorImg() == null) {
            holder.iv_icon.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(response.getAuthorImg()).error(R.mipmap.icon330).into(holder.iv_icon);
        }

        // like / favourite state
        if (response.getIsLike()) {
            holder.iv_like.setBackgroundResource(R.mipmap.liked);
        } else {
            holder.iv_like.setBackgroundResource(R.mipmap.like);
        }
        // The states are set as background resources, with liked and favourited icons for true and
        // the outline icons for false.
        if (response.getIsFavourite()) {
            holder.iv_favourite.setBackgroundResource(R.mipmap.favourited);
        } else {
            holder.iv_favourite.setBackgroundResource(R.mipmap.favourite);
        }

        // The top marker is hidden for every item, whatever the data says.
        holder.iv_top.setVisibility(View.GONE);

        // open the article detail
        holder.rl_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // response is final and captured per row, so each click opens the item that row
                // was bound to.
                Intent intent = new Intent(mainActivity, NewsDetailActivity.class);
                intent.putExtra("id", response.getId());
                intent.putExtra("source", response.getSource());
                intent.putExtra("title", response.getTitle());
                intent.putExtra("originalId", response.getOriginalId());
                intent.putExtra("currentType", response.getCurrentType());
                intent.putExtra("sourceId", response.getSourceId());
                mainActivity.startActivity(intent);
            }
        });

        return convertView;
    }

    class ArticleHolder {
        RelativeLayout rl_article;
        TextView title;
        TextView tv_title;
        ImageView iv;
        TextView tv_content;
        TextView tv_time;
        TextView tv_author;
        CircleImageView iv_icon;
        TextView tv_favourite;
        TextView tv_comment;
        TextView tv_like;
        ImageView iv_like;
        ImageView iv_favourite;
        ImageView iv_top;
    }

}
