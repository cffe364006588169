/*
 * Shows a fixed device-introduction page in a WebView, with a localized toolbar title and a share
 * button. init runs once the views are bound. It reads the language from the host activity's
 * preferences, hides the main bottom bar, configures and loads the page, and installs the link,
 * SSL and back-key handling. The share button opens a Umeng share board whose built-in platforms
 * and custom WeChat, moments and browser buttons all share or open the same Url. Leaving goes
 * through onBackPress, which restores the bottom bar that init hid. onResume makes the root view
 * focusable so its own back-key listener can fire.
 */
package com.zennetro.chembeango.fragment.home.device;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.news.listener.MyUMShareListner;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.wxapi.WXUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 设备介绍
 */
@EFragment(R.layout.fragment_webview)
public class DeviceIntroductionFragment extends BaseBackFragment {

    @ViewById
    Toolbar toolbar;
    /**
     * Host activity cast in init; its sharedPreferences supply the language, and its onBackPressed
     * is how this page is closed.
     */
    BaseActivity mainActivity;

    //SP
    SharedPreferences preferences;
    /**
     * Preference "language", defaulting to "en"; CommonUtils.getStringResId uses it to pick the
     * localized title string.
     */
    String  language;
    @ViewById
    TextView toolbar_title;

    @ViewById
    WebView webView;

    @ViewById
    ImageView toolbar_rightImage;

    /**
     * The page loaded at start, the link every share route sends, and the entry the back-key
     * listener compares history against.
     */
    private static final String Url = "https://www.sample-news.example/news/art?id=516&client=1";


    /**
     * Title, description and thumbnail for built-in platform shares; shareText is also the board
     * text and the WeChat description.
     */
    private String shareTitle = "新型快速液相制备色谱系统";
    private String shareText ="SepaBean™ machine——兼具学习与分享功能";
    private int shareIcon = R.mipmap.cbgnews;


    @AfterViews
    public void init() {

        // Must be assigned before anything else because the preferences, title lookup and
        // onBackPress all go through it.
        mainActivity = (BaseActivity) getActivity();

        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");

        // Hidden here and shown again only in onBackPress, so every exit should pass through that
        // method.
        ActivityManager.getInstance().resetMainBottom(false);
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "machineIntro", language)));

        toolbar_rightImage.setBackgroundResource(R.mipmap.share50);

        initToolbarNav(toolbar,mainActivity);

        WebSettings settings = webView.getSettings();

        // JavaScript is enabled so scripted content on the page runs; image loading is explicitly
        // left unblocked.
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);


        webView.loadUrl(Url);


       //应用内跳转
        webView.setWebViewClient(new WebViewClient() {
            // Loads every followed link in this same WebView and returns true, so navigation never
            // leaves the app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);

                return true;
            }


            // Any certificate error cancels the load, so a page with a bad certificate stays
            // unloaded instead of proceeding.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书有误时不加载
                handler.cancel();
            }

        });

        //根据webview.canGoback() 判断其返回
        webView.setOnKeyListener(new View.OnKeyListener() {
            // Acts only on the back key's ACTION_DOWN when the WebView has history; otherwise
            // returns false and leaves the key unconsumed.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK ) {//表示按返回键 时的操作
                        if(webView.canGoBack()){//表示按返回键
                            WebBackForwardList history = webView.copyBackForwardList();
                            // Reads the entry just before the current one, e.g. history [Url, A]
                            // at index 1 gives s = Url, so stepping back to the start page also
                            // closes the fragment.
                            String s = history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl();
                            webView.goBack();   //后退
                            if (Url.equals(s)){
                                Log.i("test","返回键");
                                onBackPress();
                            }
                            return true;    //已处理
                        }

                }
            }

                return false;
            }
        });

        // The toolbar arrow steps back through web history first and closes the fragment only when
        // there is none.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()){
                    webView.goBack();
                }else {
                    onBackPress();
                }

            }
        });

    }


    /*R.mipmap.share50
    分享*/
    @Click
    public void toolbar_rightImageClicked() {
        // One listener instance receives results from both the board's platforms and the
        // per-platform share started below.
        final MyUMShareListner myUMShareListner = new MyUMShareListner(((BaseActivity)getActivity()));

        ShareAction shareAction = new ShareAction(getActivity());
        // Four built-in platforms on the board, with shareText and the app icon attached to the
        // board's own action.
        shareAction.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.LINKEDIN)
                .withText(shareText)
               .withMedia(new UMImage(getActivity(), R.mipmap.appicon))
                .setCallback(myUMShareListner);
        // Custom buttons carry no SHARE_MEDIA, so their clicks arrive with share_media null and
        // are told apart by the keyword given here.
        shareAction.addButton(getString("weixin"), "weixin", "umeng_socialize_wechat", "umeng_socialize_wechat");
        shareAction.addButton(getString("weixin_circle"), "weixin_circle", "umeng_socialize_wxcircle", "umeng_socialize_wxcircle");
        shareAction.addButton(getResources().getString(R.string.browser),"browser","browser","browser");

        shareAction.setShareboardclickCallback(
                new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform platform, SHARE_MEDIA share_media) {
                        // A null share_media means a custom button; the keyword picks the browser
                        // intent or a WeChat share with target 0 or 1.
                        if (share_media == null) {
                            //点击的非分享平台事件，处理自己的逻辑
                            if (platform.mKeyword.equals("browser")){
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(Url);
                                intent.setData(content_url);
                                startActivity(intent);
                            }

                            else if (platform.mKeyword.equals("weixin")) {
                                //分享微信
                                shareToWX(0);
                            }
                            else if (platform.mKeyword.equals("weixin_circle")) {
                                //分享微信圈
                                shareToWX(1);
                            }

                        } else {
                            // For a built-in platform a fresh action shares Url as a web link with
                            // title, description and thumbnail, using the chosen platform.
                            UMWeb web = new UMWeb(Url);
                            web.setTitle(shareTitle);//标题
                            web.setDescription(shareText);//描述
                            web.setThumb(new UMImage(getActivity(), shareIcon));

                            new ShareAction(getActivity()).withMedia(web)
                                    .setPlatform(share_media)
                                    .setCallback(myUMShareListner)
                                    .share();

                        }
                    }
                });
        shareAction.open();
    }


    /**
     * Sends Url to WeChat through WXUtils; callers pass 0 for the weixin button and 1 for
     * weixin_circle.
     */
    private void shareToWX(int to) {
        String shareUrl = Url;
        String description = shareText;
        // A description longer than 50 characters is cut to its first 49, e.g. 60 characters
        // become 49; the current shareText is short enough to pass unchanged.
        if (description.length() > 50) {
            description = description.substring(0, 49);
        }
        WXUtils.shareWeb(shareUrl, shareTitle, description, null, to);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the share SDK can finish shares that returned
        // from another app.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Pops this page through the activity, then restores the bottom bar that init hid.
     */
    private void onBackPress(){
        mainActivity.onBackPressed();
        ActivityManager.getInstance().resetMainBottom(true);
    }



    /**
     * Gives the root view focus and a back-key listener that closes the page at once, without
     * looking at web history.
     */
    private void getFocus() {
        getView().setFocusable(true);
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {//表示按返回键 时的操作
                        onBackPress();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on each resume so the root view takes focus and its listener is set again
        // after the page returns to the foreground.
        getFocus();
    }
}
