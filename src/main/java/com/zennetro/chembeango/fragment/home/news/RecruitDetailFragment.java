/*
 * Shows a recruitment item's URL in a WebView under a localized toolbar title and offers a share
 * board for it. The item must be set through setRecentNewsResponse before the views are bound,
 * because init loads its URL straight away and every share path reads it. The board mixes
 * platforms handled by the sharing library with four custom buttons told apart by keyword:
 * forwarding into an in-app conversation, opening a browser, and "weixin" and "weixin_circle",
 * which go to WXUtils with types 0 and 1. Each shared or opened URL has "&client=1" removed.
 * onActivityResult hands results to UMShareAPI so platform shares can finish.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.message.ShareConversationListActivity;
import com.zennetro.chembeango.activity.news.listener.MyUMShareListner;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.base.chat.provider.ShareWebMessage;
import com.zennetro.chembeango.dto.RecentNewsResponse;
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

@EFragment(R.layout.fragment_jianli)
public class RecruitDetailFragment extends BaseBackFragment{
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    WebView webView;
    @ViewById
    ImageView toolbar_rightImage;
    /**
     * Assigned in init from the hosting activity, which must be a BaseActivity or the cast fails.
     */
    BaseActivity mainActivity;
    SharedPreferences preferences;
    String language;

    /**
     * Set from outside and never checked for null; init and every share handler dereference it.
     */
    private RecentNewsResponse response;
    public void setRecentNewsResponse(RecentNewsResponse response) {
        this.response = response;
    }

    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        // The language falls back to "en" when none is stored, and it chooses which localized
        // "recruit" string becomes the title.
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "recruit", language)));
        toolbar_rightImage.setBackgroundResource(R.mipmap.white_share);
        initToolbarNav(toolbar,mainActivity);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setMinimumFontSize(16);// 设置字体大小
        // The page loads the unmodified URL, including any "&client=1", unlike the URLs that are
        // shared or opened.
        webView.loadUrl(response.getUrl());
    }

    @Click
    public void toolbar_rightImageClicked() {
        // TextUtils.isEmpty covers both null and "", so no share board opens without a URL.
        if (TextUtils.isEmpty(response.getUrl())) {
            return;
        }
        // One listener serves both the board's own callback and the per-platform share started in
        // the click handler.
        final MyUMShareListner myUMShareListner = new MyUMShareListner((BaseActivity) getActivity());
        ShareAction shareAction=new ShareAction((BaseActivity) getActivity());
        shareAction.setDisplayList(SHARE_MEDIA.QQ
                , SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.LINKEDIN).withText(response.getContent())
                .withMedia(new UMImage(getActivity(), R.mipmap.appicon)).setCallback(myUMShareListner);
        // The second argument is the keyword that the click callback below compares against
        // snsPlatform.mKeyword.
        shareAction.addButton(getString("weixin"),"weixin","umeng_socialize_wechat","umeng_socialize_wechat");
        shareAction.addButton(getString("weixin_circle"),"weixin_circle","umeng_socialize_wxcircle","umeng_socialize_wxcircle");
        shareAction.addButton(getResources().getString(R.string.app_name),"app_name","appicon","appicon");
        shareAction.addButton(getResources().getString(R.string.browser), "browser", "browser", "browser");
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // Custom buttons arrive with a null share_media, and library platforms arrive with
                // their SHARE_MEDIA value.
                if(share_media==null){
                    if(snsPlatform.mKeyword.equals("app_name")) {
                        ShareWebMessage shareWebMessage = new ShareWebMessage();
                        shareWebMessage.setTitle(response.getTitle());
                        // replace removes every occurrence, so "...?id=7&client=1" is shared as
                        // "...?id=7".
                        shareWebMessage.setUrl(response.getUrl().replace("&client=1", ""));
                        // The whole response is serialized to JSON so the receiving conversation
                        // gets the full item along with the title and URL.
                        shareWebMessage.setResponse(JSON.toJSONString(response));
                        shareWebMessage.setType(response.getType() + "");
                        ShareConversationListActivity.startForwordListActivity(getActivity(), shareWebMessage);
                    }
                    else if(snsPlatform.mKeyword.equals("browser")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(response.getUrl().replace("&client=1", ""));
                        intent.setData(uri);
                        startActivity(intent);
                    }else if(snsPlatform.mKeyword.equals("weixin")){
                        shareToWX(0);
                    }else if(snsPlatform.mKeyword.equals("weixin_circle")){
                        shareToWX(1);
                    }
                }else {
                    // Library platforms get a web link carrying the title, the content as
                    // description and the news thumbnail; the shared listener reports the result.
                    UMWeb web = new UMWeb(response.getUrl().replace("&client=1", ""));
                    web.setTitle(response.getTitle());
                    web.setDescription(response.getContent());
                    web.setThumb(new UMImage(getActivity(), R.mipmap.cbgnews_home));
                    new ShareAction(getActivity()).withMedia(web)
                            .setPlatform(share_media).setCallback(myUMShareListner).share();
                }
            }
        });
        // The board is only shown here; nothing is shared until the user picks an entry.
        shareAction.open();
    }

    private void shareToWX(int type){
        String content = response.getContent();
        // Content longer than 50 characters is cut to its first 49 (a 120-character text sends
        // characters 0 to 48); 50 characters or fewer are sent whole.
        WXUtils.shareWeb(response.getUrl().replace("&client=1", ""), response.getTitle()
                , content.length()>50?(content.substring(0,49)):content
                , null, type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, shares that return through an activity result would not reach
        // the share callback.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }
}
