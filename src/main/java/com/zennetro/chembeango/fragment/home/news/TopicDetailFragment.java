/*
 * Shows one news topic from a RecentNewsResponse in a WebView, and lets the user mark it as a
 * favourite, post a comment and share its link. setRecentNewsResponse must be called before the
 * views are ready, because init and every handler read the response directly. The favourite click
 * flips isCollect at once, then sends the request off the UI thread; requestSuccess redraws the
 * icon from the flag and requestFailed flips it back. Both requests report back through the
 * HttpRequestInterface callbacks and are told apart by the flag given to RequestService.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.message.ShareConversationListActivity;
import com.zennetro.chembeango.activity.news.listener.MyUMShareListner;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.base.chat.provider.ShareWebMessage;
import com.zennetro.chembeango.dto.RecentNewsResponse;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_topicdetail)
public class TopicDetailFragment extends BaseBackFragment implements HttpRequestInterface {
    /**
     * Host activity, cached in init; it supplies the shared preferences, the toast and fragment
     * navigation used below.
     */
    BaseActivity mainActivity;
    /**
     * Flags passed to RequestService and matched in requestSuccess and requestFailed to tell the
     * comment and favourite requests apart.
     */
    public static final int ADDCOMMENT = 1;
    public static final int ADDCOLLECTION = 2;

    /**
     * Language code read from preferences, "en" by default; in request bodies "zh" becomes 1 and
     * any other code becomes 2.
     */
    String language;
    SharedPreferences preferences;
    /**
     * Local favourite state shown by iv_favourite, flipped on each click and flipped back if the
     * request fails.
     */
    private boolean isCollect;
    /**
     * Stops a later init, for example after the view is recreated, from overwriting a toggled
     * isCollect with the response's flag.
     */
    private boolean collectSeeded;
    /**
     * Must be set before init runs; its URL, ids, title and content are read by loading,
     * commenting, favouriting and sharing.
     */
    private RecentNewsResponse response;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    WebView wb_topic;
    @ViewById
    EditText et_content;
    @ViewById
    Button bt_submit;
    @ViewById
    ImageView toolbar_rightImage, iv_favourite;

    /**
     * Clearing collectSeeded makes the next init take the favourite flag from this new response.
     */
    public void setRecentNewsResponse(RecentNewsResponse response) {
        this.response = response;
        collectSeeded = false;
    }

    /**
     * Returns the subclass that binds the views, with an empty argument bundle; nothing here reads
     * the arguments.
     */
    public static TopicDetailFragment_ newInstance() {
        Bundle args = new Bundle();
        TopicDetailFragment_ fragment = new TopicDetailFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");

        // Seeds the local favourite flag from the server value once; from then on it changes only
        // through clicks and failed requests.
        if (!collectSeeded) {
            isCollect = response.getIsFavourite();
            collectSeeded = true;
        }
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "topic", language)));
        toolbar_rightImage.setBackgroundResource(R.mipmap.white_share);

        initToolbarNav(toolbar, mainActivity);
        // JavaScript is enabled so the page's scripts run, and text is never drawn smaller than
        // 16.
        WebSettings settings = wb_topic.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setMinimumFontSize(16);

        wb_topic.loadUrl(response.getUrl());
        showlog("url:" + response.getUrl());
        wb_topic.setWebViewClient(new WebViewClient() {
            // Every navigation is handled here: the "client:goToProfile" link opens the author's
            // profile, and any other URL is loaded in this same WebView. Returning true keeps the
            // system from handling it. parseInt throws if userId is not a decimal integer.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                showlog("lick url id:" + url);
                if (url.equals("client:goToProfile")) {
                    UserCenterFragment_ userCenterFragment = new UserCenterFragment_();
                    userCenterFragment.setTargetId(Integer.parseInt(response.getUserId()));
                    userCenterFragment.setFromType(1);
                    mainActivity.showFragment(userCenterFragment);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }


            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // On any SSL error the load is cancelled, so a page with a certificate problem is
                // not shown.
                sslErrorHandler.cancel();

            }
        });

        // Paints the icon from the seeded or toggled flag, not from the response.
        if (isCollect)
            iv_favourite.setBackgroundResource(R.mipmap.favourited);
        else
            iv_favourite.setBackgroundResource(R.mipmap.favourite);

    }

    /**
     * Returns the value of the first query part that contains itemName, or "" if none does.
     * Example: url "a?x=1&id=7" with "id" gives the parts "x=1" and "id=7", and "id=7" yields "7".
     * With no "?", indexOf gives -1, so the whole url is split. Matching is by substring, so an
     * earlier part whose name or value contains itemName is chosen instead.
     */
    private String getValueByName(String url, String itemName) {
        String result = "";
        int index = url.indexOf("?");
        String subString = url.substring(index + 1);
        String[] str = subString.split("&");
        for (int i = 0; i < str.length; i++) {
            if (str[i].contains(itemName)) {
                result = str[i].replace(itemName + "=", "");
                break;
            }
        }
        return result;
    }

    @Click
    public void iv_favouriteClicked() {
        // The flip comes before the request so that requestSuccess can draw the new state;
        // requestFailed reverses it.
        isCollect = !isCollect;
        addCollectionAction();
    }

    @Click
    public void bt_submitClicked() {
        // A user who is not logged in only sees a dialog, and nothing is sent.
        if (!mainActivity.sharedPreferences.getBoolean("isLogined", false)) {
            new SweetAlertDialog(mainActivity)
                    .setTitleText(getString(CommonUtils.getStringResId(mainActivity, "loginFirst", language)))
                    .setConfirmText(getString(CommonUtils.getStringResId(mainActivity, "confirm", language)))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();

                        }
                    }).show();

        } else {
            // The comment is sent only when CommonUtils.isTextNull returns false for the input
            // field.
            if (!CommonUtils.isTextNull(et_content))
                addCommentAction();
        }
    }

    @Click
    public void toolbar_rightImageClicked() {
        // Sharing needs a link; TextUtils.isEmpty also returns true for null, so a missing URL
        // stops here.
        if (TextUtils.isEmpty(response.getUrl()))
            return;
        MyUMShareListner umShareListener = new MyUMShareListner((BaseActivity) getActivity());
        // The share board offers six platforms, with the topic content as the text and the app
        // icon as the image.
        ShareAction shareAction = new ShareAction(getActivity())
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,//设置目标平台
                        SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.LINKEDIN).withText(response.getContent()).withMedia(new UMImage(getActivity(), R.mipmap.appicon))
                .setCallback(umShareListener);
        // Two custom buttons, keyed "app_name" and "browser". The share library passes a null
        // share_media for them, which is how onclick tells them from the platform buttons.
        shareAction.addButton(getResources().getString(R.string.app_name), "app_name", "appicon", "appicon");
        shareAction.addButton(getResources().getString(R.string.browser), "browser", "browser", "browser");
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // Custom buttons either forward the topic to an in-app conversation or open it in
                // a browser. Links leaving this screen drop "&client=1", so "…?id=5&client=1"
                // becomes "…?id=5".
                if (share_media == null) {
                    if (snsPlatform.mKeyword.equals("app_name")) {
                        ShareWebMessage webMessage = new ShareWebMessage();
                        webMessage.setTitle(response.getTitle());
                        webMessage.setUrl(response.getUrl().replace("&client=1", ""));
                        // The whole response goes along as JSON, so the receiving message carries
                        // every field, not just the title and URL.
                        webMessage.setResponse(JSON.toJSONString(response));
                        webMessage.setType(response.getType() + "");
                        ShareConversationListActivity.startForwordListActivity(getActivity(), webMessage);
                    }

                    if (snsPlatform.mKeyword.equals("browser")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(response.getUrl().replace("&client=1", ""));
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                } else {
                    // Platform buttons start a separate ShareAction that sends a web card with the
                    // title, the content as description and the launcher icon as thumbnail.
                    UMWeb web = new UMWeb(response.getUrl().replace("&client=1", ""));
                    web.setTitle(response.getTitle());//标题
                    web.setDescription(response.getContent());//描述
                    web.setThumb(new UMImage(getActivity(), R.mipmap.ic_launcher));
                    new ShareAction(getActivity()).withMedia(web)
                            .setPlatform(share_media)
                            .setCallback(umShareListener)
                            .share();
                }

            }
        });
        shareAction.open();
    }

    /**
     * Closes the dialog and maps the result code: 0 shows success, 2 shows cancelled, and 1 or any
     * other value shows failure.
     */
    public void shareResult(int result) {
        closeDialog();
        if (result == 0)
            showToast(getString("shareSuccess"));
        else if (result == 1)
            showToast(getString("shareFailed"));
        else if (result == 2)
            showToast(getString("shareCancel"));
        else
            showToast(getString("shareFailed"));
    }

    /**
     * Runs on a background thread through the subclass. It posts a top-level comment (commentId
     * 0), not anonymous, with userId 0 if none is stored. The input text is read on that
     * background thread.
     */
    @Background
    public void addCommentAction() {
        JSONObject object = new JSONObject();
        object.put("userId", preferences.getInt("userId", 0));
        object.put("Id", response.getId());
        object.put("commentId", 0);
        object.put("content", et_content.getText().toString());
        object.put("isAnonymity", 0);
        object.put("language", language.equals("zh") ? 1 : 2);
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(mainActivity));
        object.put("flag", 2);
        // The outcome comes back through requestSuccess or requestFailed with ADDCOMMENT.
        new RequestService(Urls.addComment(), object.toString(), this, ADDCOMMENT).startRequest();
    }

    /**
     * Runs on a background thread through the subclass. The body holds only the user, type "2",
     * the topic id, the language and the device data, not isCollect; the icon is drawn afterwards
     * from the local flag.
     */
    @Background
    public void addCollectionAction() {

        JSONObject object = new JSONObject();
        object.put("userId", preferences.getInt("userId", 0));
        object.put("type", "2");
        object.put("id", response.getId());
        object.put("language", language.equals("zh") ? 1 : 2);
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(mainActivity));
        new RequestService(Urls.addCollection(), object.toString(), this, ADDCOLLECTION).startRequest();

    }

    @UiThread
    @Override
    public void requestSuccess(String result, int flag) {
        // Flags other than the two request constants are ignored.
        switch (flag) {
            case ADDCOLLECTION:
                mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "success", language)), Toast.LENGTH_SHORT);
                // isCollect was already flipped at the click, so this only makes the icon match
                // it.
                if (isCollect)
                    iv_favourite.setBackgroundResource(R.mipmap.favourited);
                else
                    iv_favourite.setBackgroundResource(R.mipmap.favourite);
                break;
            case ADDCOMMENT:
                mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "sendSuccess", language)), Toast.LENGTH_SHORT);
                // Clears the input, hides the keyboard if the window has a decor view, then
                // fetches the page again.
                et_content.setText("");
                View view = mainActivity.getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                wb_topic.reload();
                break;
        }
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int flag) {
        // Only a failed favourite request reverts the flip; after a failed comment the typed text
        // stays in the field.
        if (flag == ADDCOLLECTION)
            isCollect = !isCollect;
        mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
    }
}
