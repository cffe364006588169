/*
 * Shows a paged list of notices about likes on the user's articles and comments. init sets up the
 * list and its load-more and pull-to-refresh listeners. lazyLoad and the refresh listener call
 * getLikeToMeAction, which sends the request with this fragment as the callback. requestSuccess
 * appends each page to totalNotice, which backs LikeNoticeAdapter, advances pageNo, and clears
 * hasData when a short page arrives. pageNo is static, so every instance shares one page position.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.ViewPagerBaseFragment;
import com.zennetro.chembeango.dto.NewsLikeNotice;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.CircleImageView;
import com.zennetro.chembeango.widget.PaginationListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_paginationlist_text_gray)
public class SingleLikeNoticeFragment extends ViewPagerBaseFragment
        implements HttpRequestInterface {

    BaseActivity mainActivity;
    SharedPreferences preferences;
    String language;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;

    @ViewById
    PaginationListView list;

    /**
     * True once init has bound the views; lazyLoad does nothing before then.
     */
    private boolean isPrepared;
    /**
     * Set by the first successful response. It stops lazyLoad from fetching page 0 again when the
     * page becomes visible again.
     */
    private boolean mHasLoadedOnce = false;
    private LikeNoticeAdapter adapter;
    /**
     * Holds the latest page only. totalNotice holds every page loaded since the last refresh and
     * is what the adapter reads.
     */
    private List<NewsLikeNotice> notice;
    private List<NewsLikeNotice> totalNotice = new ArrayList<>();
    /**
     * Cleared when a page comes back short; refresh sets it back to true.
     */
    private boolean hasData = true;

    /**
     * The next page to request. It starts at 0, rises by one per successful response, and, being
     * static, outlives the fragment and is shared by all instances.
     */
    public static int pageNo = 0;

    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");

        toolbar.setVisibility(View.GONE);
        isPrepared = true;

        list.setDivider(null);
        if (notice == null) {
            notice = new ArrayList<>();
        }
        adapter = new LikeNoticeAdapter();
        list.setAdapter(adapter);

        notice = new ArrayList<>();
        // lazyLoad still requires the fragment to be prepared and visible before it fetches.
        if (!mHasLoadedOnce) {
            lazyLoad();
        }
        list.setDelay(true);
        list.setOnLoadListener(new PaginationListView.OnLoadListener() {
            @Override
            public void onLoad() {
                if (!hasData) {
                    mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "noMoreData", language)), Toast.LENGTH_SHORT);
                    list.loadComplete();
                } else {
                    lazyLoad();
                    if (!hasData) {
                        mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "noMoreData", language)), Toast.LENGTH_SHORT);
                    }
                    list.loadComplete();
                }
            }
        });
        list.setOnRefreshListener(new PaginationListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the list, resets paging and fetches page 0 directly. Bypassing lazyLoad
                // means the request goes out even though mHasLoadedOnce is already true.
                notice.clear();
                totalNotice.clear();
                adapter.notifyDataSetChanged();
                hasData = true;
                pageNo = 0;
                getLikeToMeAction(pageNo);
                list.refreshComplete();
            }
        });
    }


    @Background
    public void getLikeToMeAction(int pageNo) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", preferences.getInt("userId", 0));
        jsonObject.put("pageNo", pageNo);
        jsonObject.put("language", language.equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(mainActivity));
        RequestService requestService = new RequestService(Urls.getLikeToMe(), jsonObject.toString(), this);
        requestService.startRequest();
    }

    @Override
    @UiThread
    public void requestSuccess(String data, int type) {
        // Example: a page of 10 items moves pageNo from 0 to 1 and paging continues. A page of 7
        // adds 7 rows and sets hasData false, so the next load-more only shows the no-more-data
        // toast.
        notice = JSON.parseArray(data, NewsLikeNotice.class);
        totalNotice.addAll(notice);
        pageNo++;
        // a page holding fewer than 10 items is the last one
        if (notice.size() < 10) {
            hasData = false;
        }
        mHasLoadedOnce = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    @UiThread
    public void requestFailed(String errMessage, int type) {
        // Null or empty messages fail without a toast.
        if (errMessage != null && !errMessage.isEmpty()) {
            mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Reads totalNotice directly, so it must be notified after each change to that list. Item ids
     * are just positions.
     */
    private class LikeNoticeAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return totalNotice.size();
        }

        @Override
        public NewsLikeNotice getItem(int i) {
            return totalNotice.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A recycled row reuses the holder stored in its tag, while a new row looks up each
            // child view once.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = ((LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listitem_comment_notice, null);
                viewHolder.iv_avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
                viewHolder.tv_author = (TextView) view.findViewById(R.id.tv_author);
                viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                viewHolder.tv_comment = (TextView) view.findViewById(R.id.tv_comment);
                viewHolder.view_article = (RelativeLayout) view.findViewById(R.id.view_article);
                viewHolder.view_topic = (RelativeLayout) view.findViewById(R.id.view_topic);
                viewHolder.iv_article = (ImageView) view.findViewById(R.id.iv_article);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                viewHolder.tv_topic = (TextView) view.findViewById(R.id.tv_topic);
                viewHolder.line_article = view.findViewById(R.id.line_article);
                viewHolder.line_topic = view.findViewById(R.id.line_topic);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            NewsLikeNotice commentNotice = getItem(i);
            // Glide shows the icon330 image when the avatar fails to load.
            Glide.with(getContext()).load(commentNotice.getImg()).error(R.mipmap.icon330).into(viewHolder.iv_avatar);
            viewHolder.tv_author.setText(commentNotice.getName());
            viewHolder.tv_time.setText(commentNotice.getTime());
            // Type 1 is a like on an article and shows its image, title and thumbnail text. Any
            // other type is treated as a like on a comment and shows only the thumbnail text in
            // the topic box. Both sets of visibilities are set on each call because rows are
            // recycled.
            if (commentNotice.getType() == 1) {
                viewHolder.tv_comment.setText("赞了这篇文章");
                viewHolder.view_article.setVisibility(View.VISIBLE);
                viewHolder.line_article.setVisibility(View.VISIBLE);
                viewHolder.view_topic.setVisibility(View.GONE);
                viewHolder.line_topic.setVisibility(View.GONE);
                Glide.with(getContext()).load(commentNotice.getNewsImgUrl()).error(R.mipmap.icon330).into(viewHolder.iv_article);
                viewHolder.tv_title.setText(commentNotice.getNewsTitle());
                viewHolder.tv_content.setText(commentNotice.getNewsThumbnailContent());
            } else {
                viewHolder.tv_comment.setText("赞了你的评论");
                viewHolder.view_article.setVisibility(View.GONE);
                viewHolder.line_article.setVisibility(View.GONE);
                viewHolder.view_topic.setVisibility(View.VISIBLE);
                viewHolder.line_topic.setVisibility(View.VISIBLE);
                viewHolder.tv_topic.setText(commentNotice.getNewsThumbnailContent());
            }
            return view;
        }
    }

    /**
     * Caches a row's child views so getView avoids repeated lookups.
     */
    class ViewHolder {
        CircleImageView iv_avatar;
        TextView tv_time;
        TextView tv_author;
        TextView tv_comment;
        RelativeLayout view_topic;
        RelativeLayout view_article;
        ImageView iv_article;
        View line_article;
        View line_topic;
        TextView tv_title;
        TextView tv_content;
        TextView tv_topic;

    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from the base class. Nothing is fetched until the views are bound and
        // the page is showing.
        if (!isPrepared || !isVisible) {
            return;
        }
        // Fetches when nothing has loaded yet or paging is past the first page. After one load
        // with pageNo back at 0 it does nothing, so only refresh reloads page 0.
        if (!mHasLoadedOnce || pageNo != 0) {
            getLikeToMeAction(pageNo);
        }
    }

    /**
     * Lets other code reset the shared page position, for example to 0 before a new instance
     * loads.
     */
    public static void setPageNo(int pageNo) {
        SingleLikeNoticeFragment.pageNo = pageNo;
    }
}
