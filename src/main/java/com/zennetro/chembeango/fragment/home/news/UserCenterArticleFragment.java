/*
 * Lists articles for the user given to setTargetId, one page at a time, with load-more and
 * pull-to-refresh. init sends the first request, and each reply appends to totalArticles, the list
 * passed to the ArticleAdapter. The loading flag keeps one request out at a time. A refresh during
 * a request clears the list at once and sets refreshPending, and takePendingRefresh asks again
 * when that reply ends. Delayed callbacks go through one handler that is emptied when the view is
 * destroyed.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.ArticleAdapter;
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

@EFragment(R.layout.fragment_paginationlist_text)
public class UserCenterArticleFragment extends BaseBackFragment implements HttpRequestInterface {
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    PaginationListView list;
    private ArticleAdapter adapter;

    private int pageNo = 0;
    private boolean loading = false;
    private boolean refreshPending = false;
    private Handler handler = new Handler();
    private BaseActivity mainActivity;
    private SharedPreferences preferences;
    /**
     * Sent as userId in every request and 0 if never set, so it must be set before init sends the
     * first request.
     */
    private int targetId;
    private String language;
    private List<RecentNewsResponse> responses = new ArrayList<>();
    private List<RecentNewsResponse> totalArticles = new ArrayList<>();
    /**
     * When false, the toolbar is hidden; it must be set before init runs.
     */
    private boolean showTitle = false;

    public void setTargetId(int id) {
        targetId = id;
    }

    public void setShowTitle(boolean show) {
        showTitle = show;
    }

    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");
        if (showTitle) {
            toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "article", language)));
            initToolbarNav(toolbar, mainActivity);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        // The flag is set before the first request so a load-more during it is skipped.
        loading = true;
        getArticlesAction(pageNo);
        adapter = new ArticleAdapter(mainActivity, language, totalArticles);
        list.setAdapter(adapter);

        list.setOnLoadListener(new PaginationListView.OnLoadListener() {
            @Override
            public void onLoad() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!loading) {
                            loading = true;
                            getArticlesAction(pageNo);
                        }
                        list.loadComplete();
                    }
                }, 2000);
            }
        });
        list.setOnRefreshListener(new PaginationListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The list is emptied and pageNo reset at once, even with a request out.
                        // In that case only refreshPending is set, and the new request waits for
                        // that reply.
                        responses.clear();
                        totalArticles.clear();
                        adapter.notifyDataSetChanged();
                        pageNo = 0;

                        if (loading) {
                            refreshPending = true;
                        } else {
                            loading = true;
                            getArticlesAction(pageNo);
                        }
                        list.refreshComplete();

                    }
                }, 2000);
            }
        });
    }

    @Background
    public void getArticlesAction(int pageNo) {
        JSONObject json = new JSONObject();
        json.put("userId", targetId);
        json.put("pageNo", pageNo);
        json.put("language", language.equals("zh") ? 1 : 2);
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(mainActivity));
        // No request code is passed, and neither reply handler reads requestCode.
        RequestService requestService = new RequestService(Urls.getMyArticles(), json.toString(), this);
        requestService.startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String body, int requestCode) {
        // A reply that ends while a refresh is held is dropped, since the list was cleared for the
        // refresh and that page no longer fits.
        if (takePendingRefresh()) {
            return;
        }
        responses = JSON.parseArray(body, RecentNewsResponse.class);
        totalArticles.addAll(responses);
        // Example: after a refresh the held request asks for page 0, and applying its reply moves
        // pageNo to 1.
        pageNo++;
        adapter.notifyDataSetChanged();
    }

    @UiThread
    @Override
    public void requestFailed(String errorMessage, int requestCode) {
        // A failure still releases loading and sends a held refresh before showing the error.
        takePendingRefresh();
        mainActivity.toast.show(errorMessage, Toast.LENGTH_SHORT);
    }

    /** Ends the waiting request; a refresh asked for meanwhile asks for the page again. */
    private boolean takePendingRefresh() {
        // loading is cleared first and set again only when a held refresh is sent; returning true
        // tells the caller to drop its reply.
        loading = false;
        if (!refreshPending) {
            return false;
        }
        refreshPending = false;
        loading = true;
        // pageNo is still 0 here, set by the refresh and not advanced by the dropped reply.
        getArticlesAction(pageNo);
        return true;
    }

    @Override
    public void onDestroyView() {
        // Removing all handler callbacks first stops delayed load or refresh runnables from
        // touching the list after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
