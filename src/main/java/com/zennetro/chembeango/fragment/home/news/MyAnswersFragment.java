/*
 * Shows a paged list of a user's answers, fetched from the server one page at a time and appended
 * to one growing list. After the views are bound, init resets the paging state and asks for the
 * first page. getMyAnswers sends the request off the UI thread, and requestSuccess or
 * requestFailed then run on the UI thread to append the page or report the error. The isLoading
 * flag and the pageNo counter are shared by these methods and by the load-more and refresh
 * callbacks, so the page number only moves on once a page has arrived.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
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
import com.zennetro.chembeango.dto.Label;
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

@EFragment(R.layout.fragment_paginationlist_button)
public class MyAnswersFragment extends BaseBackFragment implements HttpRequestInterface {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    PaginationListView list;
    private MyAnswersAdapter adapter;
    /**
     * Holds only the page most recently parsed by requestSuccess; totalResponses keeps every page
     * received so far, and that is what the adapter shows.
     */
    private List<RecentNewsResponse> response;
    private List<RecentNewsResponse> totalResponses = new ArrayList<RecentNewsResponse>();
    /**
     * Sent as userId; it stays 0 unless setTargetId is called before the views are bound, because
     * init requests the first page at once.
     */
    private int targetId;
    /**
     * True while a request is outstanding; the load-more callback checks it so a scroll cannot
     * send a second request for the same page.
     */
    private boolean isLoading = false;
    private List<Label> labels = new ArrayList<>();
    /**
     * Zero-based index of the next page to request; requestSuccess increments it and refresh
     * resets it to 0.
     */
    public int pageNo = 0;
    String language;
    BaseActivity mainActivity;
    SharedPreferences preferences;
    /**
     * When true, init hides the toolbar instead of setting its title and navigation, so it must be
     * set before the views are bound.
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
        // language code sent with each request.
        language = preferences.getString("language", "en");
        if (isInUserCenter) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "myAnswer", language)));
            initToolbarNav(toolbar, mainActivity);
        }
        if (response == null) {
            response = new ArrayList<RecentNewsResponse>();
        }
        adapter = new MyAnswersAdapter() ;
        list.setAdapter(adapter);
        list.setDivider(null);
        response = new ArrayList<RecentNewsResponse>();
        response.clear();
        totalResponses.clear();
        pageNo = 0;
        labels.clear();
        // Marked as loading before the first request, so a load-more fired while that request is
        // in flight sends nothing.
        isLoading = true;
        getMyAnswers();
        // set listener to loadMore the page
        list.setOnLoadListener(new PaginationListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Each load-more waits 2000 ms before acting; the null check covers the view being
                // destroyed during that wait, when list is cleared.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (list == null) return;
                        if (!isLoading) {
                            isLoading = true;
                            getMyAnswers();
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
                // Refresh also waits 2000 ms, then empties both lists and redraws, so the old rows
                // disappear before page 0 is requested again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (list == null) return;
                        response.clear();
                        totalResponses.clear();
                        adapter.notifyDataSetChanged();
                        pageNo = 0;
                        getMyAnswers();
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
     * Builds the request body and sends it, with this fragment as the callback for requestSuccess
     * or requestFailed. The language is sent as 1 for "zh" and 2 for anything else, so "en" gives
     * 2.
     */
    @Background
    public void getMyAnswers() {
        JSONObject data = new JSONObject();
        data.put("userId", targetId);
        data.put("pageNo", pageNo);
        data.put("language", language.equals("zh") ? 1 : 2);
        data.put("version", Version.getVersionCode(mainActivity));
        data.put("deviceType", 4);
        new RequestService(Urls.getMyAnswers(), data.toString(), this).startRequest();
    }

    /**
     * The result is parsed as a JSON array of items, and requestCode is not checked. For example,
     * if the first page returns 10 items, totalResponses grows from 0 to 10 and pageNo goes from 0
     * to 1, so the next load-more asks for page 1.
     */
    @UiThread
    public void requestSuccess(String result, int requestCode) {
        response = JSON.parseArray(result, RecentNewsResponse.class);
        totalResponses.addAll(response);
        pageNo++;
        isLoading = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * Clearing isLoading lets a later load-more retry the same page, since pageNo was not
     * advanced; the result text is shown as a short toast.
     */
    @UiThread
    public void requestFailed(String result, int requestCode) {
        isLoading = false;
        mainActivity.toast.show(result, Toast.LENGTH_SHORT);
    }

    /**
     * Reads straight from totalResponses, so any change to that list needs notifyDataSetChanged
     * before the list redraws; each row's id is its position.
     */
    class MyAnswersAdapter extends BaseAdapter {

        public MyAnswersAdapter() {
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
            // Every call inflates a new row and looks up its views again; the incoming convertView
            // is not reused.
            AnswersHolder answersHolder = new AnswersHolder();
            LayoutInflater Inflater = (LayoutInflater) mainActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = Inflater.inflate(R.layout.listitem_myanswers, null);
            answersHolder.rl_topic = (RelativeLayout) convertView.findViewById(R.id.rl_topic);
            answersHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            answersHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            answersHolder.source = (TextView) convertView.findViewById(R.id.source);
            answersHolder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
            answersHolder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            answersHolder.tv_likeNo = (TextView) convertView.findViewById(R.id.tv_likeNo);
            final RecentNewsResponse response = getItem(position);
            answersHolder.tv_title.setText(response.getTitle());
            answersHolder.tv_content.setText(response.getMyAnswer());
            answersHolder.tv_source.setText(response.getSource());
            // The answer count is followed directly by the localized "answers" string, with no
            // space added between them.
            answersHolder.tv_comment.setText(response.getAnswerNo() + mainActivity.getString(CommonUtils.getStringResId
                    (mainActivity, "answers",
                            language)));
            answersHolder.tv_likeNo.setText(response.getLikeNo());
            // Tapping the topic area opens the detail screen for this row's item.
            answersHolder.rl_topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicDetailFragment_ topicDetailFragment = new TopicDetailFragment_();
                    topicDetailFragment.setRecentNewsResponse(response);
                    mainActivity.showFragment(topicDetailFragment);
                }
            });
            return convertView;
        }

        class AnswersHolder {
            RelativeLayout rl_topic;
            TextView tv_title;
            TextView tv_content;
            TextView source;
            TextView tv_source;
            TextView tv_comment;
            TextView tv_likeNo;
        }
    }
}
