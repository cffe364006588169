/*
 * Binds each RecentNewsResponse to a row of an AdapterView, choosing the article, topic or job
 * layout by the item's type. getView inflates a new row each time, caches its views in a holder
 * set as the row's tag, and fills them from the item. The pinned badge, the translation toggle and
 * the topic labels all depend on the DataUtils singleton's language rather than on a constructor
 * argument. Topic titles are HTML built by getTitle and drawn with inline icons from
 * getImageGetterInstance. Taps on an article's translation toggle go to the NewsAdapterI2 set
 * through setNewsAdapterI, if one is set.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.RecentNewsResponse;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.TimeUtils;
import com.zennetro.chembeango.widget.CircleImageView;

import java.util.List;

public class NewsAdapter2 extends BaseAdapter
{
    /**
     * Used only for inflation and resources, so any Context works.
     */
    private Context context;
    /**
     * Optional; while it is null, taps on the translation toggle are ignored.
     */
    private NewsAdapterI2 newsAdapterI;

    public void setNewsAdapterI(NewsAdapterI2 newsAdapterI) {
        this.newsAdapterI = newsAdapterI;
    }

    /**
     * Callback for the per-article toggle; it receives the row's item and the toggle view, so the
     * host can act on that item and relabel the view.
     */
    public  interface NewsAdapterI2
    {
        void changeSingleNewsLanguage(RecentNewsResponse response,TextView textView);
    }

    /**
     * Kept by reference, not copied; changes made by the owner appear after notifyDataSetChanged.
     */
    private List<RecentNewsResponse> list;

    public NewsAdapter2(List<RecentNewsResponse> list,Context context)
    {
        this.list=list;
        this.context=context;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if the constructor was given a null list.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Declared as Object, so getView casts the result back to RecentNewsResponse.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RecentNewsResponse response=(RecentNewsResponse)getItem(position);
        // Types other than 1, 2 and 3 fall to default and return the incoming convertView
        // unchanged.
        switch (response.getType())
        {
            case 1:
                final ArticleHolder holder;
                holder=new ArticleHolder();
                // View.inflate with a null root builds a fresh row on every call; the incoming
                // convertView is not reused.
                convertView=View.inflate(context, R.layout.item_news_article2,null);
                holder.title= (TextView) convertView.findViewById(R.id.title);
                holder.tv_title= (TextView) convertView.findViewById(R.id.tv_title);
                holder.iv= (ImageView) convertView.findViewById(R.id.iv);
                holder.tv_content= (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_author= (TextView) convertView.findViewById(R.id.tv_author);
                holder.iv_icon= (CircleImageView) convertView.findViewById(R.id.iv_icon);
                holder.tv_favourite= (TextView) convertView.findViewById(R.id.tv_favourite);
                holder.tv_comment= (TextView) convertView.findViewById(R.id.tv_comment);
                holder.tv_like= (TextView) convertView.findViewById(R.id.tv_like);
                holder.iv_like= (ImageView) convertView.findViewById(R.id.iv_like);
                holder.iv_top= (ImageView) convertView.findViewById(R.id.iv_top);
                holder.iv_favourite= (ImageView) convertView.findViewById(R.id.iv_favourite);
                holder.tv_fanyi= (TextView) convertView.findViewById(R.id.tv_fanyi);
                holder.sourceTv = convertView.findViewById(R.id.sourceTv);
                convertView.setTag(holder);
                holder.tv_title.setText(response.getTitle());
                // The placeholders apply only when currentType is 2 or 3; with currentType 1 and
                // empty content, the layout's own text stays.
                if (TextUtils.isEmpty(response.getContent()))
                {
                    if (response.getCurrentType()==2)
                    {
                        holder.tv_content.setText("没有译文");//Translation has not been provided.
                    } else if (response.getCurrentType()==3)
                    {
                        holder.tv_content.setText("没有论述");//Commentary has not been provided.
                    }
                }else
                {
                    holder.tv_content.setText(response.getContent());
                }
                holder.tv_time.setText(TimeUtils.getStandardDate(response.getTime()));
                holder.tv_author.setText(response.getAuthor());
                holder.tv_favourite.setText(response.getFavouriteNo());
                holder.tv_comment.setText(response.getCommentNo());
                holder.tv_like.setText(response.getLikeNo());
                holder.sourceTv.setText(response.getSource());
                // Null or empty URL hides the picture; for any other value the image view is left
                // as inflated.
                if (TextUtils.isEmpty(response.getImgUrl()))
                {
                    holder.iv.setVisibility(View.GONE);
                }
                if (response.getIsLike())
                {
                    holder.iv_like.setBackgroundResource(R.mipmap.liked);
                } else
                {
                    holder.iv_like.setBackgroundResource(R.mipmap.like);
                }
                if (response.getIsFavourite())
                {
                    holder.iv_favourite.setBackgroundResource(R.mipmap.favourited);
                } else
                {
                    holder.iv_favourite.setBackgroundResource(R.mipmap.favourite);
                }
                // isTop 3 and 4 both count as pinned. DataUtils language 1 selects ontop, and any
                // other language value selects top_en.
                if (response.getIsTop()==3||response.getIsTop()==4) {
                    holder.iv_top.setVisibility(View.VISIBLE);
                    if (DataUtils.getInstance().getLanguage()==1)
                    {
                        holder.iv_top.setBackgroundResource(R.mipmap.ontop);
                    }else
                    {
                        holder.iv_top.setBackgroundResource(R.mipmap.top_en);
                    }
                } else
                {
                    holder.iv_top.setVisibility(View.GONE);
                }
                // Shown only for the exact source 学术快讯 while DataUtils language is 1. The label
                // follows currentType 1, 2 or 3, and any other value keeps the layout's text. A
                // null source throws NullPointerException.
                if (response.getSource().equals("学术快讯")&& DataUtils.getInstance().getLanguage() == 1)
                {
                    holder.tv_fanyi.setVisibility(View.VISIBLE);
                    if (response.getCurrentType()==1)
                    {
                        holder.tv_fanyi.setText("原文");
                    } else if (response.getCurrentType()==2)
                    {
                        holder.tv_fanyi.setText("译文");
                    } else if (response.getCurrentType()==3)
                    {
                        holder.tv_fanyi.setText("论述");
                    }
                } else
                {
                    holder.tv_fanyi.setVisibility(View.GONE);
                }
                // Attached even when the toggle is hidden. It captures this row's item and view,
                // so the callback always receives the pair bound together here.
                holder.tv_fanyi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (newsAdapterI!=null)
                        {
                            newsAdapterI.changeSingleNewsLanguage(response,holder.tv_fanyi);
                        }
                    }
                });
                break;
            case 2:
                TopicHolder holder1=new TopicHolder();
                convertView= View.inflate(context, R.layout.item_news_topic2,null);
                holder1.title= (TextView) convertView.findViewById(R.id.title);
                holder1.tv_title= (TextView) convertView.findViewById(R.id.tv_title);
                holder1.tv_content= (TextView) convertView.findViewById(R.id.tv_content);
                holder1.source= (TextView) convertView.findViewById(R.id.source);
                holder1.tv_source= (TextView) convertView.findViewById(R.id.tv_source);
                holder1.tv_comment= (TextView) convertView.findViewById(R.id.tv_comment);
                convertView.setTag(holder1);
                // Html.fromHtml calls the image getter for each img tag that getTitle emits, so
                // the reward and urgent icons render inline before the escaped title.
                holder1.tv_title.setText(Html.fromHtml(getTitle(response),getImageGetterInstance(),null));
                if (TextUtils.isEmpty(response.getBestAnswer())){
                    holder1.tv_content.setVisibility(View.GONE);
                } else {
                    // The prefix is looked up by key from DataUtils, so it follows the app's
                    // current language, and it is joined to the answer with no separator.
                    holder1.tv_content.setText(DataUtils.getInstance().getString("bestAnswer")
                            +response.getBestAnswer());
                }

                holder1.tv_source.setText(response.getSource());
                // The count comes before the label. For example, answerNo 5 with a label of "
                // answers" gives "5 answers"; any spacing must come from the label.
                String str=response.getAnswerNo()+DataUtils.getInstance().getString("answers");
                holder1.tv_comment.setText(str);
                break;
            case 3:
                RecruitHolder holder2=new RecruitHolder();
                convertView=View.inflate(context, R.layout.listitem_recruit2,null);
                holder2.tv_position= (TextView) convertView.findViewById(R.id.tv_position);
                holder2.tv_place= (TextView) convertView.findViewById(R.id.tv_place);
                holder2.tv_salary= (TextView) convertView.findViewById(R.id.tv_salary);
                holder2.tv_years= (TextView) convertView.findViewById(R.id.tv_years);
                holder2.tv_degree= (TextView) convertView.findViewById(R.id.tv_degree);
                holder2.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
                holder2.tv_company= (TextView) convertView.findViewById(R.id.tv_company);
                convertView.setTag(holder2);
                holder2.tv_position.setText(response.getPosition());
                holder2.tv_place.setText(response.getWorkingPlace());
                holder2.tv_salary.setText(response.getSalary());
                holder2.tv_years.setText(response.getWorkingYears());
                holder2.tv_degree.setText(response.getEducation());
                holder2.tv_time.setText(TimeUtils.getStandardDate(response.getTime()));
                holder2.tv_company.setText(response.getCompany());
                break;
            default:
                break;
        }
        return convertView;
    }

    // the img src values are drawable resource ids, resolved by the image getter
    private String getTitle(RecentNewsResponse response) {
        // reward must parse as an int, or NumberFormatException is thrown for null or non-numeric
        // text. With reward "20", urgent, and title "a<b", the result is
        // "20<img…/>&nbsp;<img…/>a&lt;b". With reward "0" and not urgent, it is only the encoded
        // title.
        String title = "";
        int reward = Integer.parseInt(response.getReward());
        if (reward>0){
            title = response.getReward()+"<img src='2131624367'/>&nbsp;";
        }
        if (response.getIsUrgent()){
            title += "<img src='2131624495'/>";
        }
        if (response.getTitle() != null) {
            title += TextUtils.htmlEncode(response.getTitle());
        } else {
            title += response.getTitle();
        }
        return title;
    }

    /**
     * Builds a new getter on each call. Each img source string must parse as an int or
     * NumberFormatException is thrown; the drawable is scaled to a fixed height while keeping its
     * aspect ratio.
     */
    public Html.ImageGetter getImageGetterInstance() {
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                // With textSizeMedium at 16px, height is (int)(16 * 1.5) = 24.
                int height = (int) (context.getResources().getDimension(R.dimen.textSizeMedium)*1.5);
                int imgid = Integer.parseInt(source);
                drawable = context.getResources().getDrawable(imgid);
                float s1 = (float) drawable.getIntrinsicWidth()/drawable.getIntrinsicHeight();
                // The width keeps the ratio, so 2.6 gives 2.6 * 24 = 62. A width that rounds
                // down to 0 falls back to the intrinsic width.
                int width = (int)(s1*height);
                // Html lays out the inline image from these bounds; a drawable with empty bounds
                // would take no space.
                drawable.setBounds(0, 0, width == 0 ? drawable.getIntrinsicWidth() : width, height);
                return drawable;
            }
        };
        return imageGetter;
    }

    /**
     * View references for one article row, filled by getView from item_news_article2 and stored as
     * the row's tag.
     */
    class ArticleHolder
    {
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
        ImageView iv_top;
        RelativeLayout rl_author;
        ImageView iv_favourite;
        TextView tv_fanyi;
        TextView sourceTv;

    }

    /**
     * View references for one topic row from item_news_topic2.
     */
    class TopicHolder
    {
        TextView title;
        TextView tv_title;
        TextView tv_content;
        TextView source;
        TextView tv_source;
        TextView tv_comment;
    }

    /**
     * View references for one job row from listitem_recruit2.
     */
    class RecruitHolder
    {
        TextView tv_position;
        TextView tv_place;
        TextView tv_salary;
        TextView tv_years;
        TextView tv_degree;
        TextView tv_time;
        TextView tv_company;
    }
}
