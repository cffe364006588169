/*
 * Shows one announcement in a WebView. Once the views are bound, it reads the saved language, sets
 * the toolbar title, and posts the announcement id to the detail endpoint from a background
 * thread. The response is parsed on the UI thread, and its HTML content is rendered under a header
 * built from the announcement's title, source and time; a failure is shown as a toast.
 * setAnnouncement has to be called before the views are bound, because the request reads the
 * announcement's id.
 */
package com.zennetro.chembeango.fragment.mine;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.Announcement;
import com.zennetro.chembeango.dto.htmlContent;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_webview)
public class AnnouncementDetailFragment extends BaseBackFragment implements HttpRequestInterface {
    @ViewById
    WebView webView;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    private Announcement announcement;

    BaseActivity mainActivity;
    SharedPreferences preferences;
    String language;

    /**
     * Returns the subclass instance with an empty argument bundle; the announcement still has to
     * be set on it afterwards.
     */
    public static AnnouncementDetailFragment_ newInstance() {
        Bundle args = new Bundle();

        AnnouncementDetailFragment_ fragment_ = new AnnouncementDetailFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

    @AfterViews
    public void init() {
        mainActivity = ((BaseActivity) getActivity());
        preferences = mainActivity.sharedPreferences;
        // Falls back to English when no language is saved; this value also picks the request's
        // language code.
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "announcementDetail", language)));
        initToolbarNav(toolbar,mainActivity);
        getAnnouncementDetailAction();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancels any toast still on screen so it does not outlast the page.
        if (mainActivity.toast != null) {
            mainActivity.toast.cancel();
        }
    }

    public void setAnnouncement(Announcement announcement) {
        this.announcement = announcement;
    }

    @Background
        // 获取公告详情的接口
    public void getAnnouncementDetailAction() {
        // Any language other than "zh" maps to code 2; "zh" maps to 1.
        int languageCode = 2;
        if (language.equals("zh")) {
            languageCode = 1;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", announcement.id);
        jsonObject.put("language", languageCode);
        jsonObject.put("deviceType", 4);
        // The fragment itself is the callback, so the result returns through requestSuccess or
        // requestFailed.
        new RequestService(Urls.getAnnouncementDetailApply(), jsonObject.toString(), this).startRequest();
    }

    private void initWebView(String content) {
        // The view reference is cleared when the view is destroyed, so a response that arrives
        // after that is dropped.
        if (webView == null) {
            return;
        }
        // Header HTML goes before the body: the centred title, then "from&nbsp;time" centred in
        // grey, then a rule, then the server content.
        String title = "<h2 align=\"center\">" + announcement.title + "</h2>";
        String subtitle = "<font color = \"7F7F7F\"><p align=\"center\">" + announcement.from + "&nbsp" + announcement.time + "</p></font>";
        String line = "<hr color=\"1595D3\">";
        String disclaimer = title + subtitle + line + content;
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // With a null base URL the page loads as about:blank.
        webView.loadDataWithBaseURL(null, disclaimer, "text/html", "UTF-8", null);
    }

    @Override
    @UiThread
        // 请求成功，获取相关信息的详情，并赋值
    public void requestSuccess(String data, int tag) {
        // Only the content field of the parsed response is used.
        htmlContent htmlContent = JSON.parseObject(data,htmlContent.class);
        String content = htmlContent.content;

        initWebView(content);
    }

    @Override
    @UiThread
    public void requestFailed(String errMessage, int tag) {
        mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
    }


}
