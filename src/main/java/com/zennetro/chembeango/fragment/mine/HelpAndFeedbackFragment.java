/*
 * Shows a paged list of help topics and opens the question feedback screen from the toolbar's
 * right-hand text. init sets the toolbar labels in the saved language, attaches a TopicAdapter
 * over totalResponses and requests page 0. Reaching the end of the list and pull-to-refresh each
 * wait 2000 ms before requesting again. getNewsByTypeAction sends a JSON request off the UI
 * thread. The callbacks append each page to totalResponses and advance the static pageNo, which
 * the next request sends.
 */
package com.zennetro.chembeango.fragment.mine;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.mine.QuestionFeedbackActivity;
import com.zennetro.chembeango.adapter.TopicAdapter;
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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 帮助与反馈
 */
@EFragment(R.layout.fragment_paginationlist_text)
public class HelpAndFeedbackFragment extends BaseBackFragment implements HttpRequestInterface {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView toolbar_rightText;
    @ViewById
    PaginationListView list;
    /**
     * The host activity must be a BaseActivity, or the cast throws; its sharedPreferences and
     * toast are used below.
     */
    BaseActivity mainActivity;

    /**
     * Static, so this page counter is shared by every instance of the fragment. It counts the
     * pages loaded since the last reset and is sent as pageNo.
     */
    public static int pageNo;

    private TopicAdapter adapter;
    /**
     * Holds only the most recent page; it is replaced on each successful response.
     */
    private List<RecentNewsResponse> response;
    /**
     * The adapter keeps this very list, so it is only ever cleared or appended to and never
     * reassigned; otherwise the adapter would stop seeing new pages.
     */
    private List<RecentNewsResponse> totalResponses = new ArrayList<>();

    SharedPreferences preferences;
    String language;


    //    typeId=74 是帮助中心栏目
    public int typeId = 74;

    public static HelpAndFeedbackFragment_ newInstance() {
        Bundle args = new Bundle();
        HelpAndFeedbackFragment_ fragment = new HelpAndFeedbackFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();

        preferences = mainActivity.sharedPreferences;
        // Defaults to en when no language has been saved. The value picks the toolbar strings, the
        // adapter's language and the language code sent with each request.
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "helpAndFeedback", language)));
        toolbar_rightText.setText(getString(CommonUtils.getStringResId(mainActivity, "feedback", language)));
        initToolbarNav(toolbar, mainActivity);

        adapter = new TopicAdapter(mainActivity, language, totalResponses);
        list.setAdapter(adapter);
        list.setDivider(null);

        response = new ArrayList<>();
        response.clear();
        totalResponses.clear();
        // Resetting to page 0 on each init also drops any count left by an earlier instance, since
        // pageNo is static.
        pageNo = 0;
        getNewsByTypeAction(typeId);
        list.setOnLoadListener(new PaginationListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Loads the next page after a fixed 2000 ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getNewsByTypeAction(typeId);
                    }
                }, 2000);
            }
        });

        list.setOnRefreshListener(new PaginationListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh resets to page 0 and fetches again. refreshComplete is called
                        // right after the request is started, not when the response arrives.
                        response.clear();
                        totalResponses.clear();
                        pageNo = 0;
                        getNewsByTypeAction(typeId);
                        // The view may have been destroyed during the 2000 ms delay, and the list
                        // field is null in that case.
                        if (list != null)
                            list.refreshComplete();
                    }
                }, 2000);

            }
        });
    }

    @Background
    public void getNewsByTypeAction(int typeId) {
        final JSONObject json = new JSONObject();
        // userId falls back to 0 when none is stored.
        json.put("userId", preferences.getInt("userId", 0));
        json.put("type", 1);
        json.put("typeId", typeId);
        json.put("pageNo", pageNo);
        // Language code: zh sends 1, and any other value, such as en, sends 2.
        json.put("language", !language.equals("zh") ? 2 : 1);
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(mainActivity));
        // This fragment is the callback, so the result comes back through requestSuccess or
        // requestFailed.
        final RequestService request = new RequestService(Urls.getNewsByType(), json.toString(), this);
        request.startRequest();
    }


    @Override
    @UiThread
    public void requestSuccess(String data, int requestType) {
        response = JSON.parseArray(data, RecentNewsResponse.class);
        totalResponses.addAll(response);
        // Advances only on success. After page 0 arrives, pageNo becomes 1, so the next load asks
        // for page 1.
        pageNo++;
        adapter.notifyDataSetChanged();
        // A response can arrive after the view is destroyed, when list is null.
        if (list != null)
            list.loadComplete();
    }

    @Override
    @UiThread
    public void requestFailed(String errMsg, int requestType) {
        // pageNo is left unchanged, so the next load retries the same page.
        mainActivity.toast.show(errMsg, Toast.LENGTH_SHORT);
        if (list != null)
            list.loadComplete();
    }

    @Click
    public void toolbar_rightTextClicked() {
        startActivity(QuestionFeedbackActivity.class);
    }

}
