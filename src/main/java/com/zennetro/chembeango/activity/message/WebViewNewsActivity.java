/*
 * Opens an item shared in a chat. The caller passes a type and the item's JSON, which initData
 * parses into a RecentNewsResponse before initView builds a WebView in the content area. The page
 * loads from the item's url when it has one, otherwise from its inline content.
 */
package com.zennetro.chembeango.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.activity.WebViewBaseActivity;
import com.zennetro.chembeango.dto.RecentNewsResponse;

/**
 * 会话里分享的资讯/招聘/话题（type 1-3）：response 是条目的json，打开它的网页
 */
public class WebViewNewsActivity extends WebViewBaseActivity {
    private RecentNewsResponse bean;
    private String type;

    /**
     * Both values travel as string extras; response must be the JSON of a RecentNewsResponse for
     * the page to show.
     */
    public static void startWebViewNewsActivity(Context context, String type, String response) {
        Intent intent = new Intent(context, WebViewNewsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("response", response);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
        String response = getIntent().getStringExtra("response");
        // An empty or missing response leaves bean null.
        bean = TextUtils.isEmpty(response) ? null : JSON.parseObject(response, RecentNewsResponse.class);
    }

    @Override
    protected void initView() {
        setSimpleFinish();
        WebView webView = new WebView(this);
        contentView.removeAllViews();
        contentView.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initWebView(webView);
        // With no item the screen still shows an empty WebView with no title and a working back
        // button.
        if (bean == null) {
            return;
        }
        setTitleText(bean.getTitle());
        if (!TextUtils.isEmpty(bean.getUrl())) {
            webView.loadUrl(bean.getUrl());
        } else {
            loadWebViewData(webView, bean.getContent());
        }
    }
}
