/*
 * Base for screens that show HTML: one method sets up a WebView and the other loads an HTML
 * fragment into it.
 */
package com.zennetro.chembeango.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennetro.chembeango.base.BaseActivity2;

/**
 * 显示html内容的界面
 */
public abstract class WebViewBaseActivity extends BaseActivity2 {

    protected void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // A wide viewport with overview mode scales the page to the screen width, and a plain
        // WebViewClient keeps link loads inside the WebView.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
    }

    /**
     * 显示一段html，图片不超过屏幕宽度
     */
    protected void loadWebViewData(WebView webView, String content) {
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + (content == null ? "" : content) + "</body></html>";
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
