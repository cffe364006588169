/*
 * Shows a fixed web page in a WebView under a toolbar titled in the user's stored language. init
 * runs after the views are bound: it reads the language from the host activity's shared
 * preferences, sets up the toolbar, enables JavaScript and loads the start URL. The back key and
 * the toolbar button both step back through the WebView history before handing control to the
 * activity's onBackPressed.
 */
package com.zennetro.chembeango.fragment.mine.pointsInfo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.util.CommonUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_webview)
public class WithdrawStrategyFragment extends BaseBackFragment {


    /**
     * Start page of the WebView; the back-key handler compares history entries against this exact
     * string.
     */
    private final static String topupStrategyUrl = "http://mp.weixin.qq.com/mp/homepage?__biz=MjM5ODgyMzYzNA==&hid=2&sn=02fff6b1d0e463681b8e9721bd205807&uin=UIN_PLACEHOLDER&key=KEY_PLACEHOLDER&devicetype=android-21&version=26030f35&lang=zh_CN&nettype=cmnet&pass_ticket=PASS_TICKET_PLACEHOLDER&scene=1&from=singlemessage&isappinstalled=0&scene=1";

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView toolbar_title;

    @ViewById
    WebView webView;

    BaseActivity mainActivity;

    SharedPreferences preferences;

    String language;


    /**
     * Returns the subclass WithdrawStrategyFragment_, which binds the views and calls init, with
     * an empty argument Bundle.
     */
    public static WithdrawStrategyFragment_ newInstance() {
        Bundle args = new Bundle();
        WithdrawStrategyFragment_ fragment = new WithdrawStrategyFragment_();
        fragment.setArguments(args);
        return fragment;
    }


    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");

        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "strategy", language)));
        initToolbarNav(toolbar, mainActivity);
        WebSettings webSettings = webView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        //加载需要显示的网页
        webView.loadUrl(topupStrategyUrl);
        //设置Web视图
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps every followed link
                // inside this WebView instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of the back key acts, so one press is handled once; other
                // keys, and back with no WebView history, return false so normal handling runs.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                    WebBackForwardList history = webView.copyBackForwardList();
                    String previousUrl = history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl();
                    webView.goBack();   //后退
                    // If the step back lands on the start page, the fragment is left as well; e.g.
                    // with history [start, A] and current index 1, the previous URL is the start
                    // URL, so goBack is followed by onBackPressed.
                    if (topupStrategyUrl.equals(previousUrl)) {
                        mainActivity.onBackPressed();
                    }
                    return true;    //已处理
                }
                return false;
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    mainActivity.onBackPressed();
                }
            }
        });
    }
}
