/*
 * Shows a paged list of the questions a user has posted, each row with reward and urgent icons,
 * the best answer, the source and the answer count. init resets paging and requests the first
 * page. getMyQuestions sends the request off the UI thread tagged with GETTOPICS, and
 * requestSuccess appends the page when that code comes back. isLoading, pageNo and totalResponses
 * are shared between these methods and the load-more and refresh callbacks, so load-more keeps one
 * page request in flight at a time and pageNo only moves on after a page arrives.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.RecentNewsResponse;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.PaginationListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * My question fragment
 */
@EFragment(R.layout.fragment_paginationlist_button)
public class MyQuestionsFragment extends BaseBackFragment implements HttpRequestInterface {

    private static final int GETLABELS = 1;
    /**
     * Request code sent with the question request; requestSuccess only acts when a response
     * carries this code.
     */
    private static final int GETTOPICS = 2;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    PaginationListView list;
    /**
     * return the data
     */
    private List<RecentNewsResponse> response;
    private MyQuestionsAdapter adapter;
    /**
     * Every page received so far, in arrival order; the adapter reads only this list.
     */
    private List<RecentNewsResponse> totalResponses = new ArrayList<RecentNewsResponse>();
    private boolean hasData = true;
    /**
     * Set before each load request and cleared by either callback; load-more sends nothing while
     * it is true.
     */
    private boolean isLoading = false;
    /**
     * Sent as userId; set it before the views are bound, because init requests the first page at
     * once.
     */
    private int targetId;
    /**
     * Zero-based index of the next page; it advances once per successful page and refresh resets
     * it to 0.
     */
    public int pageNo = 0;
    String language;
    BaseActivity mainActivity;
    SharedPreferences preferences;
    public boolean isFirstLoad = true;
    /**
     * When true, init hides the toolbar instead of setting its title and navigation.
     */
    private boolean isInUserCenter = false;

    public void setIsInUserCenter(boolean isInUserCenter) {
        this.isInUserCenter = isInUserCenter;
    }

    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        // Defaults to "en" when no language is stored; the value picks localized strings and the
        // language code sent with requests.
        language = preferences.getString("language", "en");
        if (isInUserCenter) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "myQuestion", language)));
            initToolbarNav(toolbar, mainActivity);
        }
        if (response == null) {
            response = new ArrayList<RecentNewsResponse>();
        }
        adapter = new MyQuestionsAdapter() ;
        list.setAdapter(adapter);
        list.setDivider(null);
        response = new ArrayList<RecentNewsResponse>();
        response.clear();
        totalResponses.clear();
        pageNo = 0;
        // Marked as loading before the first request, so an early load-more does not ask for page
        // 0 a second time.
        isLoading = true;
        getMyQuestions();
        // set listener to loadMore the page
        list.setOnLoadListener(new PaginationListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Waits 2000 ms before loading more; list is null if the view was destroyed
                // meanwhile, and the callback then returns early.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (list == null) return;
                        // If a request is already pending, this load-more only ends the footer
                        // state.
                        if (!isLoading) {
                            isLoading = true;
                            getMyQuestions();
                        }
                        list.loadComplete();
                    }
                }, 2000);
            }
        });
        // set listener to refresh the page
        list.setOnRefreshListener(new PaginationListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh waits 2000 ms, empties both lists and redraws, then asks for page 0
                // again; unlike load-more, it neither checks nor sets isLoading.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (list == null) return;
                        response.clear();
                        totalResponses.clear();
                        adapter.notifyDataSetChanged();
                        pageNo = 0;
                        getMyQuestions();
                        list.refreshComplete();
                    }
                }, 2000);
            }
        });
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    /**
     * Sends language as 1 for "zh" and 2 otherwise, so "en" gives 2, together with the app version
     * code and a fixed deviceType of 4.
     */
    @Background
    public void getMyQuestions() {
        JSONObject data = new JSONObject();
        data.put("userId", targetId);
        data.put("pageNo", pageNo);
        data.put("language", language.equals("zh") ? 1 : 2);
        data.put("version", Version.getVersionCode(mainActivity));
        data.put("deviceType", 4);
        new RequestService(Urls.getMyQuestions(), data.toString(), this, GETTOPICS).startRequest();
    }

    /**
     * Results with any request code other than GETTOPICS are ignored. With GETTOPICS, a page of 10
     * items arriving while pageNo is 0 leaves 10 rows and pageNo at 1.
     */
    @UiThread
    public void requestSuccess(String result, int requestCode) {
        switch (requestCode) {
            case GETTOPICS:
                response = JSON.parseArray(result, RecentNewsResponse.class);
                totalResponses.addAll(response);
                pageNo++;
                isLoading = false;
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Clears isLoading so load-more can retry the same page. The error toast only appears while
     * pageNo is 0, so failures after a page has loaded show nothing.
     */
    @UiThread
    public void requestFailed(String result, int requestCode) {
        isLoading = false;
        if (pageNo == 0) {
            mainActivity.toast.show(result, Toast.LENGTH_SHORT);
        }
    }

    class MyQuestionsAdapter extends BaseAdapter {

        public MyQuestionsAdapter() {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Every call inflates a new listitem_topic row and does not reuse convertView, so no
            // view state carries over between rows.
            TopicHolder topicHolder = new TopicHolder();
            LayoutInflater Inflater = (LayoutInflater) mainActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = Inflater.inflate(R.layout.listitem_topic, null);
            topicHolder.rl_topic = (RelativeLayout) convertView.findViewById(R.id.rl_topic);
            topicHolder.title = (TextView) convertView.findViewById(R.id.title);
            topicHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            topicHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            topicHolder.source = (TextView) convertView.findViewById(R.id.source);
            topicHolder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
            topicHolder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            final RecentNewsResponse response = getItem(position);

            // The title is HTML built by getTitle, and the image getter from CommonUtils supplies
            // its inline icons.
            topicHolder.tv_title.setText(Html.fromHtml(getTitle(response), CommonUtils.getImageGetterInstance(mainActivity), null));
            // A non-empty best answer is shown after the localized "bestAnswer" prefix; a null or
            // empty one hides the content line.
            if (response.getBestAnswer() != null && !response.getBestAnswer().isEmpty()) {
                topicHolder.tv_content.setText(mainActivity.getString(CommonUtils.getStringResId
                        (mainActivity, "bestAnswer",
                                language)) + response.getBestAnswer());
            } else {
                topicHolder.tv_content.setVisibility(View.GONE);
            }
            topicHolder.tv_source.setText(response.getSource());
            topicHolder.tv_comment.setText(response.getAnswerNo() + mainActivity.getString(CommonUtils.getStringResId
                    (mainActivity, "answers", language)));
            // Tapping a row opens the detail screen with this row's item.
            topicHolder.rl_topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicDetailFragment_ topicDetailFragment = new TopicDetailFragment_();
                    topicDetailFragment.setRecentNewsResponse(response);
                    mainActivity.showFragment(topicDetailFragment);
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
    }

    // Builds an HTML title with reward and urgent icons in front of the topic title
    private String getTitle(RecentNewsResponse response) {
        String title = "";
        // reward must be an integer string, because a non-numeric value makes parseInt throw. For
        // example, reward "5" on an urgent topic gives "5<img src='id'/>&nbsp;<img src='id'/>"
        // followed by the title, where each id is a drawable resource id.
        if (Integer.parseInt(response.getReward()) > 0) {
            title += response.getReward() + "<img src='" + R.drawable.yuan + "'/>&nbsp;";
        }
        if (response.getIsUrgent()) {
            title += "<img src='" + R.drawable.urgent + "'/>";
        }
        // The title is appended as it is, so any markup it contains is also interpreted by
        // Html.fromHtml.
        title += response.getTitle();
        return title;
    }
}
