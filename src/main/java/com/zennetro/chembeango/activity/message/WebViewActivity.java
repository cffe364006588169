/*
 * Shows a web page in a WebView built in code, which replaces whatever the base class's content
 * container held. initData must run before initView: it reads the url and, when a session is also
 * given, sets the JSESSIONID cookie for that url before the page loads. The toolbar title follows
 * the page title. An optional share button shares the current page, and the back key walks the
 * page history before leaving.
 */
package com.zennetro.chembeango.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.WebViewBaseActivity;
import com.zennetro.chembeango.util.ShareUtils;

/**
 * 打开一个网页：url 必填；share=false 时不显示分享按钮；session 存在时作为cookie带上；标题取网页标题
 */
public class WebViewActivity extends WebViewBaseActivity {
    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        String session = getIntent().getStringExtra("session");
        if (!TextUtils.isEmpty(session) && !TextUtils.isEmpty(url)) {
            // The cookie is scoped to the url, so it is set only when both extras are non-empty.
            CookieManager.getInstance().setCookie(url, "JSESSIONID=" + session);
        }
    }

    @Override
    protected void initView() {
        setSimpleFinish();
        webView = new WebView(this);
        contentView.removeAllViews();
        contentView.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initWebView(webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitleText(title);
            }
        });
        // Sharing is shown unless the caller passes share=false.
        if (getIntent().getBooleanExtra("share", true)) {
            setTitleRightImageVisible(View.VISIBLE);
            setTitleRightBackground(R.mipmap.white_share);
            setTitleRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the page now shown, which may differ from the starting url after the
                    // user follows links; the page title fills both title arguments.
                    ShareUtils.shareAction(THIS, webView.getUrl(), webView.getTitle(), webView.getTitle(), "0");
                }
            });
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Closes the progress dialog, then maps the result code: 0 is success, 2 is cancelled, and
     * every other value is failure.
     */
    public void shareResult(int resultCode) {
        closeDialog();
        if (resultCode == 0) {
            showToast(getString("shareSuccess"));
        } else if (resultCode == 2) {
            showToast(getString("shareCancel"));
        } else {
            showToast(getString("shareFailed"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history while there is any; the null check covers a key
        // press before initView has built the WebView.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
