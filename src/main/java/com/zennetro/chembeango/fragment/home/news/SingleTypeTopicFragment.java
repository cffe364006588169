/*
 * Shows the topic list for one typeId, which is read from the fragment arguments in onCreate.
 * After the views are bound, init reads the language from shared preferences, attaches a
 * TopicAdapter over totalResponses and requests page 0. Each successful response is appended to
 * totalResponses and advances pageNo. The loading flag blocks a new load-more request until the
 * current one finishes, while pull-to-refresh clears everything and starts again from page 0.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 *单一类型的话题列表
 */
@EFragment(R.layout.fragment_paginationlist_text)
public class SingleTypeTopicFragment extends BaseBackFragment implements HttpRequestInterface{

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    /**
     * mainActivity, language and preferences are set in init and read by getNewsByTypeAction, so
     * init must run before any request.
     */
    BaseActivity mainActivity;
    String language;
    SharedPreferences preferences;
    @ViewById
    PaginationListView list;
    private TopicAdapter adapter;
    /**
     * Each instance keeps its own page counter. resetPageNo or a refresh moves paging for this
     * instance only.
     */
    public int pageNo;
    private int typeId;
    private boolean loading;
    /**
     * response holds the latest batch. totalResponses collects every page and is the list the
     * adapter renders.
     */
    private List<RecentNewsResponse> response;
    private  List<RecentNewsResponse> totalResponses=new ArrayList<>();
    public SingleTypeTopicFragment(){}
    /**
     * Creates the subclass directly and stores typeId under "typeId", which onCreate reads back.
     */
    public static SingleTypeTopicFragment_ newInstance(int typeId){
        Bundle bundle=new Bundle();
        bundle.putInt("typeId",typeId);
        SingleTypeTopicFragment_ fragment_=new SingleTypeTopicFragment_();
        fragment_.setArguments(bundle);
        return fragment_;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle= getArguments();
        // Without arguments, typeId stays 0.
        if (bundle!=null){
            typeId=bundle.getInt("typeId");
        }
    }

    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        // Defaults to "en" when no language is stored. The same value picks the toolbar text, the
        // adapter language and the request language code.
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "topic", language)));
        initToolbarNav(toolbar, mainActivity);

        if (response==null){
            response=new ArrayList<>();
        }
        adapter = new TopicAdapter(mainActivity, language,totalResponses);
        list.setAdapter(adapter);
        response=new ArrayList<>();
        response.clear();
        totalResponses.clear();
        // Starts from page 0 and marks a request as in flight before the first fetch.
        pageNo=0;
        loading=true;
        getNewsByTypeAction(typeId);
        list.setOnLoadListener(new PaginationListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Waits 2 seconds before acting, and stops if list has been nulled by view
                // destruction. If a request is still running no new one is sent, but the load
                // indicator is ended either way.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (list == null) return;
                        if (!loading) {
                            loading = true;
                            getNewsByTypeAction(typeId);
                        }
                        list.loadComplete();
                    }
                }, 2000);
            }
        });
        list.setOnRefreshListener(new PaginationListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh ignores the loading flag: it clears both lists, resets pageNo to 0 and
                // requests the first page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (list == null) return;
                        response.clear();
                        totalResponses.clear();
                        adapter.notifyDataSetChanged();
                        pageNo=0;
                        loading=true;
                        getNewsByTypeAction(typeId);
                        list.refreshComplete();
                    }
                }, 2000);
            }
        });

    }
    /**
     * Sets the page that the next request will use, without clearing the items already loaded.
     */
    public void resetPageNo(int pageNo){
        this.pageNo=pageNo;
    }
    @Background
    public void getNewsByTypeAction(int typeId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", preferences.getInt("userId", 0));
        jsonObject.put("type", 1);
        jsonObject.put("typeId", typeId);
        jsonObject.put("pageNo", pageNo);
        // "zh" maps to 1 and any other language to 2.
        jsonObject.put("language", language.equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(mainActivity));
        // This fragment is passed as the callback, so the result comes back through requestSuccess
        // or requestFailed.
        new RequestService(Urls.getNewsByType(), jsonObject.toString(), this).startRequest();
    }
    @UiThread
    @Override
    public void requestSuccess(String data, int taskid) {
        // A first response of 10 items leaves totalResponses at 10 and pageNo at 1, so the next
        // load-more asks for page 1.
        response = JSON.parseArray(data, RecentNewsResponse.class);
        totalResponses.addAll(response);
        pageNo ++;
        loading = false;
        adapter.notifyDataSetChanged();
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int taskid) {
        // A failure clears loading without changing pageNo, so the next load-more asks for the
        // same page again.
        loading = false;
        mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
    }
}
