/*
 * Shows keyword search results for news as a paged list. The list grows by pages of 10 on
 * load-more and starts over on pull-to-refresh or a new search term. The query comes either from
 * resetData before the view exists or from the search activity's result. searchNews posts it off
 * the UI thread, and requestSuccess and requestFailed, with the fragment itself as callback,
 * append rows or report errors on the UI thread. The listeners, the callbacks and the adapter all
 * share list, pageNo, hasData and isLoadingMore, and list is the adapter's only data. Article rows
 * can also switch to another text version through a popup that posts a single-item request and
 * copies the reply into the row's bean.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.message.NewsDetailActivity;
import com.zennetro.chembeango.activity.news.NewsSearchActivity_;
import com.zennetro.chembeango.adapter.PopListItemAdapter;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.NewsDeatailBean;
import com.zennetro.chembeango.dto.PopListItem;
import com.zennetro.chembeango.dto.RecentNewsResponse;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ScreenUtils;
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

@EFragment(R.layout.fragment_news_searchlist)
public class NewsSearchFragment extends BaseBackFragment implements HttpRequestInterface {
    @ViewById
    TextView et_search;
    @ViewById
    TextView toolbar_title;
    @ViewById
    PaginationListView listView;
    @ViewById
    Toolbar toolbar;

    /**
     * Only the newest page of results; each successful response replaces it, and its size decides
     * whether more pages exist.
     */
    private List<RecentNewsResponse> recentNews = new ArrayList<>();

    /**
     * Every row loaded so far for the current query, in page order; the adapter reads it by
     * position, so it is changed on the UI thread and followed by notifyDataSetChanged.
     */
    private List<RecentNewsResponse> list = new ArrayList<>();
    private NewsSearchAdapter adapter;
    /**
     * Cleared when a page arrives with fewer than 10 rows, which makes load-more show a message
     * instead of requesting.
     */
    private boolean hasData = true;
    /**
     * Set while a load-more request is in flight and reset by both callbacks, so repeated scroll
     * events send one request at a time.
     */
    private boolean isLoadingMore = false;
    BaseActivity mainActivity;
    private String queryContext;
    /**
     * Next page to request, starting at 0; it only advances after a page of at least 10 rows.
     */
    public int pageNo = 0;
    /**
     * Stays true until the first successful response; when the view is rebuilt after that, init
     * redraws the kept rows instead of searching again.
     */
    public boolean isFirstLoad = true;
    String language;
    SharedPreferences preferences;

    @AfterViews
    public void init() {

        // The host must be a BaseActivity; its shared preferences supply the display language,
        // defaulting to "en", which every localized string here uses.
        mainActivity = (BaseActivity) getActivity();
        this.preferences = mainActivity.sharedPreferences;
        this.language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "cbgNews", this.language)));
        initToolbarNav(toolbar, mainActivity);
        listView.setDivider(null);
        listView.setDelay(true);
        adapter = new NewsSearchAdapter();
        listView.setAdapter(adapter);
        // The first load searches page pageNo with the queryContext that resetData stored; later
        // view creations only redraw list.
        if (isFirstLoad) {
            searchNews(queryContext, pageNo);
            et_search.setText(queryContext);

        } else {
            adapter.notifyDataSetChanged();
            et_search.setText(queryContext);

        }

        listView.setOnLoadListener(new PaginationListView.OnLoadListener() {

            @Override
            public void onLoad() {

                // hasData false means the last page was short, so only the message is shown and
                // the footer closed.
                if (!hasData) {
                    mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "noMoreData", language)), Toast.LENGTH_SHORT);
                    listView.loadComplete();
                } else {
                    // searchNews returns at once with the request running in the background, so
                    // the hasData check and loadComplete below act on the state from before this
                    // page arrives.
                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        searchNews(queryContext, pageNo);
                    }
                    if (!hasData) {
                        mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "noMoreData", language)), Toast.LENGTH_SHORT);
                    }
                    if (listView != null) {
                        listView.loadComplete();
                    }
                }
            }

        });

        listView.setOnRefreshListener(new PaginationListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Both lists and the page counter are reset before searching, so refreshed results
                // start at page 0 and aren't appended to old rows.
                recentNews.clear();
                list.clear();
                adapter.notifyDataSetChanged();
                pageNo = 0;
                searchNews(queryContext, pageNo);
                listView.refreshComplete();
            }
        });

        et_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The search term is edited in a separate activity; its answer returns through
                // onActivityResult.
                Intent intent = new Intent(getActivity(), NewsSearchActivity_.class);
                startActivityForResult(intent, 0);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position minus one indexes list, so row 1 of the list view opens
                // list.get(0).
                RecentNewsResponse bean = list.get(position - 1);
                // Type 1 opens the article activity with the fields it needs as extras, type 2 a
                // topic fragment and type 3 a recruit fragment; other types do nothing.
                if (bean.getType() == 1) {
                    Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("source", bean.getSource());
                    intent.putExtra("title", bean.getTitle());
                    intent.putExtra("originalId", bean.getOriginalId());
                    intent.putExtra("currentType", bean.getCurrentType());
                    intent.putExtra("sourceId", bean.getSourceId());
                    startActivity(intent);
                } else if (bean.getType() == 2) {
                    TopicDetailFragment_ fragment = TopicDetailFragment_.newInstance();
                    fragment.setRecentNewsResponse(bean);
                    mainActivity.showFragment(fragment);
                } else if (bean.getType() == 3) {
                    RecruitDetailFragment_ recruitFragment = new RecruitDetailFragment_();
                    recruitFragment.setRecentNewsResponse(bean);
                    mainActivity.showFragment(recruitFragment);
                }

            }

        });

        // Article rows forward taps on their version label here, which opens the version popup
        // anchored under that label.
        adapter.setNewsAdapterI(new NewsAdapterI() {
            @Override
            public void changeSingleNewsLanguage(RecentNewsResponse bean, TextView tv_fanyi) {
                showChangeSingleNewsLanguageDialog(bean,tv_fanyi);
            }

        });
    }

    private PopupWindow popupWindow;
    /**
     * Returns early while a popup is still showing, so double taps don't stack popups; otherwise a
     * new PopupWindow is built on each call.
     */
    private void showChangeSingleNewsLanguageDialog(final RecentNewsResponse bean,TextView tv_fanyi) {
        if(popupWindow!=null && popupWindow.isShowing()){
            return;
        }

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_listview, null);
        popupWindow = new PopupWindow();
        // The background drawable together with outside-touchable and focusable lets a touch
        // outside the popup or the back key close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ScreenUtils.dp2px(getActivity(),80.0F));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView pop_listView = (ListView) contentView.findViewById(R.id.pop_listView);
        List<PopListItem> listData = new ArrayList<>();
        listData.add(new PopListItem("1", "原文"));
        listData.add(new PopListItem("2", "译文"));
        listData.add(new PopListItem("3", "论述"));
        pop_listView.setAdapter(new PopListItemAdapter(listData, getActivity()));
        pop_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Popup rows 0, 1 and 2 map to translateType 1, 2 and 3, the same codes the
                // adapter uses for currentType labels; the popup closes after any choice.
                if (i == 0) {
                    _changeSingleNewsLanguage(bean, 1);
                } else if (i == 1) {
                    _changeSingleNewsLanguage(bean, 2);
                } else if (i == 2) {
                    _changeSingleNewsLanguage(bean, 3);
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.showAsDropDown(tv_fanyi);
    }

    /**
     * Asks the news-by-id endpoint for one item in the chosen version and, on success, updates the
     * shown bean in place rather than reloading the page.
     */
    private void _changeSingleNewsLanguage(final RecentNewsResponse bean, final int translateType) {
        JSONObject json = new JSONObject();
        json.put("userId", Constant.UserId);
        json.put("originalId", bean.getOriginalId());
        json.put("language", getLanguage());
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(mainActivity));
        json.put("translateType", translateType);
        json.put("id", bean.getId());

        doPost(Urls.getNewsById(), json.toString(), new HttpRequestInterface() {

            @Override
            public void requestSuccess(String res, int statusCode) {
                NewsDeatailBean newsDeatailBean = JSON.parseObject(res, NewsDeatailBean.class);
                // An id of 0 in the reply means the requested version doesn't exist; types 2 and 3
                // show a message and type 1 does nothing, leaving the row as it was.
                if (newsDeatailBean.getId() == 0) {
                    if (translateType == 2) {
                        showToast("没有译文");
                    } else if (translateType == 3) {
                        showToast("没有论述");
                    }
                } else {
                    // Copies the reply into the same object that list holds, so the redraw shows
                    // the new text and label at the same position.
                    bean.copy(newsDeatailBean);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void requestFailed(String error, int statusCode) {
              showToast(error);
            }

        });
    }

    /**
     * Stores the new term and resets paging; the search field and lists are touched only once
     * et_search is bound, while pageNo is reset either way. The caller starts the search itself,
     * as onActivityResult does.
     */
    public void resetData(String queryContent) {
        this.queryContext = queryContent;
        if (et_search != null) {
            et_search.setText(queryContent);
            recentNews.clear();
            list.clear();
            adapter.notifyDataSetChanged();
        }
        pageNo = 0;
    }

    @Background
    public void searchNews(String keywords, int pageNo) {

        JSONObject json = new JSONObject();

        // Logged-out users are sent as userId 0; otherwise the stored userId is used, which also
        // falls back to 0.
        boolean isLogined = preferences.getBoolean("isLogined", false);
        if (!isLogined) {
            json.put("userId", 0);
        } else {
            json.put("userId", preferences.getInt("userId", 0));
        }
        json.put("key", keywords);
        json.put("pageNo", pageNo);
        // The server takes language as a number: 1 when the app language is "zh", 2 for any other
        // value.
        json.put("language", language.equals("zh") ? 1 : 2);
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(getActivity()));
        new RequestService(Urls.searchNews(), json.toString(), this).startRequest();

        // Hides the soft keyboard through the decor view's window token; peekDecorView returns
        // null before the decor view exists, and then nothing is hidden.
        View view = mainActivity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    @UiThread
    public void requestSuccess(String res, int statusCode) {

        // Parses the reply as a JSON array of rows and appends them. A page of 10 or more advances
        // pageNo and keeps load-more on, so 10 rows on page 0 make the next request page 1. A page
        // of 7 rows stops further loading and leaves pageNo at 0.
        isLoadingMore = false;
        recentNews = JSONObject.parseArray(res, RecentNewsResponse.class);
        list.addAll(recentNews);
        if (recentNews.size() < 10) {
            hasData = false;
        } else {
            pageNo++;
            hasData = true;
        }
        // Records that data was loaded once, so a rebuilt view keeps list instead of searching
        // again.
        isFirstLoad = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    @UiThread
    public void requestFailed(String error, int statusCode) {

        // Clearing the flag lets the next load-more try again. Errors are shown only for the first
        // page, with a fixed message when the error text is null or empty; failures of later pages
        // show nothing.
        isLoadingMore = false;
        if (pageNo == 0) {
            if(error ==null || error.equals("")){
                mainActivity.toast.show("没有数据", Toast.LENGTH_SHORT);
            }else{
                mainActivity.toast.show(error, Toast.LENGTH_SHORT);
            }
        }
    }




    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any toast of the host activity, so messages from this screen don't stay visible
        // after it is left.
        if (mainActivity.toast != null) {
            mainActivity.toast.cancel();
        }
    }

    /**
     * Holds the views of one article row and is set as that row view's tag.
     */
    class ArticleHolder {
        TextView title;
        TextView sourceTv;
        TextView tv_fanyi;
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
        ImageView iv_favourite;
    }

    class TopicHolder {
        TextView title;
        TextView tv_title;
        TextView tv_content;
        TextView source;
        TextView tv_source;
        TextView tv_comment;
    }

    /**
     * Builds a fresh row view on every getView call without reusing convertView, choosing the
     * layout from the bean's type.
     */
    class NewsSearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public RecentNewsResponse getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecentNewsResponse bean = getItem(position);

            switch (bean.getType()) {
                case 1:
                    ArticleHolder articleHolder = new ArticleHolder();
                    LayoutInflater inflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View articleView = inflater.inflate(R.layout.item_news_article, null);
                    articleHolder.title = (TextView) articleView.findViewById(R.id.title);
                    articleHolder.tv_title = (TextView) articleView.findViewById(R.id.tv_title);
                    articleHolder.iv = (ImageView) articleView.findViewById(R.id.iv);
                    articleHolder.tv_content = (TextView) articleView.findViewById(R.id.tv_content);
                    articleHolder.tv_time = (TextView) articleView.findViewById(R.id.tv_time);
                    articleHolder.tv_author = (TextView) articleView.findViewById(R.id.tv_author);
                    articleHolder.iv_icon = (CircleImageView) articleView.findViewById(R.id.iv_icon);
                    articleHolder.tv_favourite = (TextView) articleView.findViewById(R.id.tv_favourite);
                    articleHolder.tv_comment = (TextView) articleView.findViewById(R.id.tv_comment);
                    articleHolder.tv_like = (TextView) articleView.findViewById(R.id.tv_like);
                    articleHolder.iv_like = (ImageView) articleView.findViewById(R.id.iv_like);
                    articleHolder.iv_top = (ImageView) articleView.findViewById(R.id.iv_top);
                    articleHolder.tv_fanyi = (TextView) articleView.findViewById(R.id.tv_fanyi);
                    articleHolder.sourceTv = (TextView) articleView.findViewById(R.id.sourceTv);
                    articleView.setTag(articleHolder);

                    articleHolder.tv_title.setText(bean.getTitle());
                    articleHolder.tv_content.setText(bean.getContent());
                    articleHolder.tv_time.setText(CommonUtils.getStandardDate(bean.getTime()));
                    articleHolder.tv_author.setText(bean.getAuthor());
                    articleHolder.tv_favourite.setText(bean.getFavouriteNo());
                    articleHolder.tv_comment.setText(bean.getCommentNo());
                    articleHolder.tv_like.setText(bean.getLikeNo());
                    articleHolder.iv_favourite = (ImageView) articleView.findViewById(R.id.iv_favourite);
                    articleHolder.sourceTv.setText(bean.getSource());
                    // An image URL of exactly "" hides the image view; any other value, null
                    // included, goes to Glide, which shows the fallback icon on error.
                    if (!"".equals(bean.getImgUrl())) {


                        Glide.with(getContext()).load(bean.getImgUrl()).error(R.mipmap.icon330).into(articleHolder.iv);
                    }else{
                        articleHolder.iv.setVisibility(View.GONE);
                    }

                    Glide.with(getContext()).load(bean.getAuthorImg()).error(R.mipmap.icon330).into(articleHolder.iv_icon);
                    if (bean.getIsLike()) {
                        articleHolder.iv_like.setBackgroundResource(R.mipmap.liked);
                    } else {
                        articleHolder.iv_like.setBackgroundResource(R.mipmap.like);
                    }
                    if (bean.getIsFavourite()) {
                        articleHolder.iv_favourite.setBackgroundResource(R.mipmap.favourited);
                    } else {
                        articleHolder.iv_favourite.setBackgroundResource(R.mipmap.favourite);
                    }

                    // An isTop of -1 hides the pinned mark; every other value shows it.
                    if (bean.getIsTop() == -1) {
                        articleHolder.iv_top.setVisibility(View.GONE);
                    } else {
                        articleHolder.iv_top.setVisibility(View.VISIBLE);
                    }


                    // The version label appears only for beans from one named source while
                    // DataUtils reports language 1. Its text follows currentType 1 to 3 in the
                    // popup's order, and other values keep the layout's text.
                    if (bean.getSource().equals("学术快讯") && (DataUtils.getInstance().getLanguage() == 1)) {
                        articleHolder.tv_fanyi.setVisibility(View.VISIBLE);
                    } else {
                        articleHolder.tv_fanyi.setVisibility(View.GONE);
                    }

                    if (bean.getCurrentType() == 1) {
                        articleHolder.tv_fanyi.setText("原文");
                    } else if (bean.getCurrentType() == 2) {
                        articleHolder.tv_fanyi.setText("译文");
                    } else if (bean.getCurrentType() == 3) {
                        articleHolder.tv_fanyi.setText("论述");
                    }

                    articleHolder.tv_fanyi.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The listener is set in init; without it, taps on the label do
                            // nothing.
                            if (newsAdapterI != null) {
                                newsAdapterI.changeSingleNewsLanguage(bean, articleHolder.tv_fanyi);
                            }
                        }
                    });
                    return articleView;

                case 2:
                    TopicHolder topicHolder = new TopicHolder();
                    LayoutInflater inflater1 = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View topicView = inflater1.inflate(R.layout.item_news_topic, null);
                    topicHolder.title = (TextView) topicView.findViewById(R.id.title);
                    topicHolder.tv_title = (TextView) topicView.findViewById(R.id.tv_title);
                    topicHolder.tv_content = (TextView) topicView.findViewById(R.id.tv_content);
                    topicHolder.source = (TextView) topicView.findViewById(R.id.source);
                    topicHolder.tv_source = (TextView) topicView.findViewById(R.id.tv_source);
                    topicHolder.tv_comment = (TextView) topicView.findViewById(R.id.tv_comment);
                    topicView.setTag(topicHolder);
                    // The title goes through getTitle and Html.fromHtml, whose image getter turns
                    // the inline img tags into sized drawables.
                    topicHolder.tv_title.setText(Html.fromHtml(getTitle(bean), getImageGetterInstance(), null));
                    // The best-answer line gets a localized prefix and is hidden when the answer
                    // is null or empty.
                    if (bean.getBestAnswer() != null && !bean.getBestAnswer().equals("")) {
                        topicHolder.tv_content.setText(mainActivity.getString(CommonUtils.getStringResId(mainActivity, "bestAnswer", language)) + bean.getBestAnswer());
                    } else {
                        topicHolder.tv_content.setVisibility(View.GONE);
                    }

                    topicHolder.tv_source.setText(bean.getSource());
                    topicHolder.tv_comment.setText(bean.getAnswerNo() + mainActivity.getString(CommonUtils.getStringResId(mainActivity, "answers", language)));
                    return topicView;
                default:
                    // Types other than 1 and 2 render as an empty View.
                    return new View(parent.getContext());
            }
        }

        private NewsAdapterI newsAdapterI;

        public void setNewsAdapterI(NewsAdapterI newsAdapterI) {
            this.newsAdapterI = newsAdapterI;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1004 carries the new term under "searchContent"; resetData sets pageNo to 0,
        // so the search that follows fetches the first page. Other result codes leave the list as
        // it is.
        if (resultCode == 1004) {
            resetData(data.getStringExtra("searchContent"));
            searchNews(queryContext, pageNo);
        }
    }

    /**
     * Builds the HTML topic title: the reward count and an icon when the reward is above 0, an
     * icon when urgent, then the escaped title. For reward "5", urgent and title "A<B", the text
     * ends in "A&lt;B", so only the tags added here are parsed as markup.
     */
    private String getTitle(RecentNewsResponse bean) {
        String title = "";
        // The reward must be a numeric string, since Integer.parseInt throws on anything else; a
        // value of 0 or less adds no reward part.
        if (Integer.parseInt(bean.getReward()) > 0 ) {
            title += bean.getReward() + "<img src='2131624367'/>&nbsp;";
        }
        if (bean.getIsUrgent()) {
            title += "<img src='2131624495'/>";
        }
        return title + TextUtils.htmlEncode(String.valueOf(bean.getTitle()));
    }

    // Resolves <img> sources as drawable resource ids, scaled to 1.5x the medium text size.
    public Html.ImageGetter getImageGetterInstance() {
        return new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {

                Drawable d;
                int h = (int) (mainActivity.getResources().getDimension(R.dimen.textSizeMedium) * 1.5);
                // The source is parsed as a resource id, so only numeric sources work; the escaped
                // title adds no tags, so only getTitle's own img tags reach here.
                int rId = Integer.parseInt(source);
                d = mainActivity.getResources().getDrawable(rId);
                // The width keeps the drawable's width/height ratio at height h, so a 48×32
                // drawable gives 1.5×h. A width that rounds down to 0 falls back to the intrinsic
                // width.
                int w = (int) ((float) d.getIntrinsicWidth() / (float) d.getIntrinsicHeight() * h);
                d.setBounds(0, 0, w == 0 ? d.getIntrinsicWidth() : w, h);
                return d;
            }
        };
    }

    /**
     * Callback from the adapter to the fragment for a tap on an article's version label, passing
     * the row's bean and the label that anchors the popup.
     */
    public interface NewsAdapterI {
        void changeSingleNewsLanguage(RecentNewsResponse bean, TextView tv_fanyi);
    }
}
