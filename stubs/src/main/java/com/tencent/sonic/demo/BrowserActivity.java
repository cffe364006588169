// Stand-in for the VasSonic demo module's BrowserActivity (an app-module class, not served by any registry): a plain
// WebView screen that loads the "param_url" extra.
package com.tencent.sonic.demo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BrowserActivity extends Activity {
    public static final String PARAM_URL = "param_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(PARAM_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
