/*
 * Test screen hosting a WebView that opens a locally stored HTML page on start and lets buttons
 * switch it to a bundled asset page or a remote page. initView configures the WebView, attaches a
 * client that only logs page events, and loads the page; onResume and onPause keep the WebView in
 * step with the activity lifecycle.
 */
package com.zennetro.chembeango.test;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;

public class TestActivity extends BaseActivity2 {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_test);

        setSimpleFinish();

        webView = (WebView) findViewById(R.id.webView);

        // Built from the directory returned by getStorageDieFile; file access is enabled below so
        // this file URL can load.
        String url = "file:///" + getStorageDieFile().getPath() + "/ketcher-master/demo.html";

        webView.setVerticalScrollbarOverlay(true);

        webView.getSettings().setLoadWithOverviewMode(true);
        // 设置WebView允许执行JS脚本
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        // Zoom is enabled here but turned off again further down; the later calls win, so the
        // loaded page cannot be zoomed.
        webView.getSettings().setBuiltInZoomControls(true);
        // 隐藏webview缩放按钮
        if (Build.VERSION.SDK_INT > 11) {
            webView.getSettings().setDisplayZoomControls(false);
        }
        webView.getSettings().setSupportZoom(true);

        /** webview设置 */
        webView.setWebViewClient(new RongWebviewClient());
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // 获取触摸焦点
        webView.requestFocus();

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 75 sets the initial scale to 75 percent.
        webView.setInitialScale(75);

        // 触摸放大缩小
        webView.getSettings().setBuiltInZoomControls(false);
        // 禁用缩放并隐藏原生的缩放控件
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDisplayZoomControls(false);
        // 设置WebView是否应该加载图像资源
        webView.getSettings().setBlockNetworkImage(false);
        // 允许混合内容
        if (Build.VERSION.SDK_INT >= 21) {
            // Lets an HTTPS page load HTTP subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Loading comes after all settings so they apply to this first page.
        webView.loadUrl(url);


    }

    public void demo(View v) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the same file URL that initView loads.
        cmb.setText("file:///" + getStorageDieFile().getPath() + "/ketcher-master/demo.html");
    }

    public void ketcher(View v) {
        webView.loadUrl("file:///android_asset/ketcher-master/ketcher.html");
    }

    public void baidu(View v) {
        // Loads a remote page over plain HTTP in the same WebView, staying in-app because of the
        // client set in initView.
        webView.loadUrl("http://www.baidu.com");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle so the WebView pauses and resumes its own processing along with
        // the activity.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    /**
     * Setting any WebViewClient keeps link navigation inside this WebView instead of handing it to
     * another app; these overrides only log and defer to the base behavior.
     */
    private class RongWebviewClient extends WebViewClient {

        /**
         * The request-based overload exists only from API 24, hence the annotation; earlier
         * versions call the string-based overload, which is not overridden here.
         */
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            showLog("shouldOverrideUrlLoading");
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            showLog("onPageFinished");
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showLog("onPageStarted");
            super.onPageStarted(view, url, favicon);
        }
    }

}
