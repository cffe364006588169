/*
 * Shows the page at the url extra in the layout's WebView, with JavaScript enabled and the toolbar
 * title following the page title. The annotation processor injects the views before init runs.
 */
package com.zennetro.chembeango.activity.scanner;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 显示 url（可以是 file:///android_asset/ 下的页面），标题取网页标题
 */
@EActivity(R.layout.fragment_webview)
public class AnalyzeQRActivity extends BaseActivity {
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    WebView webView;

    @AfterViews
    public void init() {
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                toolbar_title.setText(title);
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no url the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
