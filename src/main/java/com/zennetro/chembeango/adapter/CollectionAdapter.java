/*
 * Binds a mixed list of news items to two kinds of rows, chosen by each item's type. Type 1 builds
 * an article row with images, counters, like, favourite and top markers, and a language toggle.
 * Type 2 builds a topic row whose title is HTML. Each call inflates a fresh row rather than
 * reusing the recycled one, so no view state carries between positions. getTitle builds topic
 * titles as HTML with inline img tags, and the getter from getImageGetterInstance turns each tag's
 * src into a drawable sized to the text. Clicks on an article's toggle go to the NewsAdapterI
 * listener, if one was set.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.dto.RecentNewsResponse;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.widget.CircleImageView;

import java.util.List;

public class CollectionAdapter extends BaseAdapter{
    private Context context;
    /**
     * Compared with "zh" to pick the top marker image, and passed to CommonUtils.getStringResId
     * for topic labels. It must be non-null for article rows that show the marker.
     */
    private String language;
    private List<RecentNewsResponse> list;

    public CollectionAdapter(Context context, String language, List<RecentNewsResponse> list) {
        this.context = context;
        this.language = language;
        this.list = list;
    }

    @Override
    public int getCount(){
        return list.size();
    }

    @Override
    public RecentNewsResponse getItem(int position){
        return list.get(position);
    }

    @Override
    public long getItemId(int id){
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        // The cast requires the adapter's context to be a BaseActivity. Any other context throws
        // ClassCastException on every call, before the type switch.
        BaseActivity activity = (BaseActivity) context;
        final RecentNewsResponse rnr = getItem(position);
        View rowView = convertView;
        // Types other than 1 and 2 skip both cases and return convertView unchanged, which may be
        // null.
        switch(rnr.getType()){
            case 1:
                final ArticleHolder viewHolderArticle = new ArticleHolder();
                LayoutInflater inflaterArticle = (LayoutInflater)context.
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The row is inflated anew on every call and convertView is discarded. The holder
                // stored in the tag is never read back here.
                rowView = inflaterArticle.inflate(R.layout.item_news_article, null);
                viewHolderArticle.title = (TextView) rowView.findViewById(R.id.title);
                viewHolderArticle.tv_title = (TextView) rowView.findViewById(R.id.tv_title);
                viewHolderArticle.iv = (ImageView) rowView.findViewById(R.id.iv);
                viewHolderArticle.tv_content = (TextView) rowView.findViewById(R.id.tv_content);
                viewHolderArticle.tv_time = (TextView) rowView.findViewById(R.id.tv_time);
                viewHolderArticle.tv_author = (TextView) rowView.findViewById(R.id.tv_author);
                viewHolderArticle.iv_icon = (CircleImageView) rowView.findViewById(R.id.iv_icon);
                viewHolderArticle.tv_favourite = (TextView) rowView.findViewById(R.id.tv_favourite);
                viewHolderArticle.tv_comment = (TextView) rowView.findViewById(R.id.tv_comment);
                viewHolderArticle.tv_like = (TextView) rowView.findViewById(R.id.tv_like);
                viewHolderArticle.iv_like = (ImageView) rowView.findViewById(R.id.iv_like);
                viewHolderArticle.iv_top= (ImageView) rowView.findViewById(R.id.iv_top);
                viewHolderArticle.tv_fanyi = (TextView) rowView.findViewById(R.id.tv_fanyi);
                viewHolderArticle.sourceTv = rowView.findViewById(R.id.sourceTv);
                rowView.setTag(viewHolderArticle);


                viewHolderArticle.tv_title.setText(rnr.getTitle());
                viewHolderArticle.tv_content.setText(rnr.getContent());
                viewHolderArticle.tv_time.setText(CommonUtils.getStandardDate(rnr.getTime()));
                viewHolderArticle.tv_author.setText((rnr.getAuthor()));
                viewHolderArticle.tv_favourite.setText(rnr.getFavouriteNo());
                viewHolderArticle.tv_comment.setText(rnr.getCommentNo());
                viewHolderArticle.tv_like.setText(rnr.getLikeNo());
                viewHolderArticle.iv_favourite = (ImageView) rowView.findViewById(R.id.iv_favourite);


                // Only an exactly empty URL hides the cover image. Any other value is handed to
                // Glide, which falls back to the error drawable if the load fails.
                if("".equals(rnr.getImgUrl())){
                    viewHolderArticle.iv.setVisibility(View.GONE);
                }
                else{
                    Glide.with(context)
                            .load(rnr.getImgUrl())
                            .error(R.mipmap.icon330)
                            .into(viewHolderArticle.iv);
                }

                Glide.with(context)
                        .load(rnr.getAuthorImg())
                        .error(R.mipmap.icon330)
                        .into(viewHolderArticle.iv_icon);

                if(rnr.getIsLike()){
                    viewHolderArticle.iv_like.setBackgroundResource(R.mipmap.liked);
                }
                else{
                    viewHolderArticle.iv_like.setBackgroundResource(R.mipmap.like);
                }

                if(rnr.getIsFavourite()){
                    viewHolderArticle.iv_favourite.setBackgroundResource(R.mipmap.favourited);
                }
                else{
                    viewHolderArticle.iv_favourite.setBackgroundResource(R.mipmap.favourite);
                }
                // A value of -1 hides the top marker. Any other value shows it: one image for "zh"
                // and another for every other language.
                if(rnr.getIsTop() == -1){
                    viewHolderArticle.iv_top.setVisibility(View.GONE);
                }
                else{
                    viewHolderArticle.iv_top.setVisibility(View.VISIBLE);
                    if(language.equals("zh")){
                        viewHolderArticle.iv_top.setBackgroundResource(R.mipmap.ontop);
                    }
                    else{
                        viewHolderArticle.iv_top.setBackgroundResource(R.mipmap.top_en);
                    }
                }
                // The toggle is shown only for items with this fixed source label while DataUtils
                // reports language 1. getSource must not return null here.
                if(rnr.getSource().equals("学术快讯")&&(DataUtils.getInstance().getLanguage())==1){
                    viewHolderArticle.tv_fanyi.setVisibility(View.VISIBLE);
                }
                else{
                    viewHolderArticle.tv_fanyi.setVisibility(View.GONE);
                }
                // Current types 1, 2 and 3 each map to a fixed label. Any other value leaves the
                // layout's default text in place.
                if(rnr.getCurrentType() == 1){
                    viewHolderArticle.tv_fanyi.setText("原文");
                }
                else if(rnr.getCurrentType() == 2){
                    viewHolderArticle.tv_fanyi.setText("译文");
                }
                else if(rnr.getCurrentType() == 3){
                    viewHolderArticle.tv_fanyi.setText("论述");
                }
                // The listener captures this row's item and toggle view, so the callback can
                // relabel that single row in place. When no listener is set, clicks do nothing.
                viewHolderArticle.tv_fanyi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(newsAdapterI!=null){
                            newsAdapterI.changeSingleNewsLanguage(rnr,viewHolderArticle.tv_fanyi);
                        }
                    }
                });
                return rowView;
            case 2:
                final TopicHolder viewHolderTopic = new TopicHolder();
                LayoutInflater inflaterTopic = (LayoutInflater)context.
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflaterTopic.inflate(R.layout.listitem_topic, null);


                viewHolderTopic.title = (TextView) rowView.findViewById(R.id.title);
                viewHolderTopic.tv_title = (TextView) rowView.findViewById(R.id.tv_title);
                viewHolderTopic.tv_content = (TextView) rowView.findViewById(R.id.tv_content);
                viewHolderTopic.source = (TextView) rowView.findViewById(R.id.source);
                viewHolderTopic.tv_source = (TextView) rowView.findViewById(R.id.tv_source);
                viewHolderTopic.tv_comment= (TextView) rowView.findViewById(R.id.tv_comment);
                rowView.setTag(viewHolderTopic);

                // The img tags in the title carry resource ids as their src, which the image
                // getter resolves. No tag handler is supplied.
                viewHolderTopic.tv_title.setText(Html.fromHtml(getTitle(rnr), getImageGetterInstance(), null));



                // The content view is hidden when the best answer is null or empty; otherwise it
                // shows the localized label followed by the answer. Because rows are always fresh,
                // hiding it here cannot carry over to another position.
                if(rnr.getBestAnswer()!=null&&!rnr.getBestAnswer().equals("")){//最佳答案
                    viewHolderTopic.tv_content.setText(activity.getString(CommonUtils.getStringResId(activity,"bestAnswer",language))+rnr.getBestAnswer());
                }else{
                    viewHolderTopic.tv_content.setVisibility(View.GONE);
                }

                viewHolderTopic.tv_source.setText((rnr.getSource()));
                // The answer count is followed directly by the localized label, with no space
                // added in code.
                viewHolderTopic.tv_comment.setText(rnr.getAnswerNo()+activity.getString(CommonUtils.getStringResId(activity,"answers",language)));
                return rowView;
        }

        return rowView;
    }

    //处理标题，拼接HTML
    private String getTitle(RecentNewsResponse rnr){
        // The title starts with a reward prefix only when the reward parses to a positive integer,
        // then adds an urgent image if the item is urgent, then the plain title. For reward "50",
        // urgent true and title "T", the result is 50, an img tag, a non-breaking space, a second
        // img tag, then T. A reward of "0" or an empty reward adds nothing, and a non-numeric
        // reward throws NumberFormatException.
        String title="";
        //悬赏
        if(!TextUtils.isEmpty(rnr.getReward())&&Integer.parseInt(rnr.getReward())>0){
            title=rnr.getReward()+"<img src='2131624367'/>&nbsp;";
        }
        //紧急
        if(rnr.getIsUrgent()){
            title+="<img src='2131624495'/>";
        }
        //标题
        title+=rnr.getTitle();
        return title;
    }



    /**
     * Returns a new getter on each call. Each drawable it produces is scaled to a height of 1.5
     * times the medium text size and keeps its aspect ratio.
     */
    public Html.ImageGetter getImageGetterInstance() {
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // The product is truncated to an int, so a 16 px dimension gives 24 px.
                int newSize = (int) (context.getResources().getDimension(R.dimen.textSizeMedium)*1.5);

                // A src that is not a decimal drawable resource id yields null.
                Drawable d;
                try {
                    int id = Integer.parseInt(source);
                    d = context.getResources().getDrawable(id);
                } catch (NumberFormatException | Resources.NotFoundException e) {
                    return null;
                }
                int height = newSize;
                // The width keeps the drawable's aspect ratio, so a 48x32 drawable at height 24
                // gets width 36.
                int width = (int) (((float) d.getIntrinsicWidth() / (float) d.getIntrinsicHeight()) * height);
                // If the scaled width truncates to 0, the intrinsic width is used instead.
                d.setBounds(0, 0, width == 0 ? d.getIntrinsicWidth() : width, height);
                return d;
            }
        };
        return imageGetter;
    }

    public void setNewsAdapterI(NewsAdapterI newsAdapterI) {
        this.newsAdapterI = newsAdapterI;
    }


    /**
     * Optional click callback for the toggle, which stays null until setNewsAdapterI is called.
     */
    private NewsAdapterI newsAdapterI;

    /**
     * Receives the clicked article item together with its toggle TextView, so the implementer can
     * update that label.
     */
    public interface NewsAdapterI{
        void changeSingleNewsLanguage(RecentNewsResponse news, TextView textView);
    }

    class HeaderHolder{
        RelativeLayout rl_topic;
        TextView tv_topic;
        RelativeLayout rl_article;
        TextView tv_artical;
    }

    /**
     * View references for an article row. They are stored as the row's tag but only written, never
     * read, in this class.
     */
    class ArticleHolder{
        TextView tv_title;
        android.widget.TextView title;
        TextView tv_content;
        TextView tv_time;
        TextView tv_author;
        TextView tv_favourite;
        TextView tv_comment;
        TextView tv_like;
        ImageView iv;
        CircleImageView iv_icon;
        ImageView iv_like;
        ImageView iv_favourite;
        ImageView iv_top;
        TextView tv_fanyi;
        TextView sourceTv;
    }

    class TopicHolder{
        TextView title;
        TextView tv_title;
        TextView tv_content;
        TextView source;
        TextView tv_source;
        TextView tv_comment;
    }

}
