/*
 * Hosts the app's main screen: three fragments declared in the layout (home, notices, mine) are
 * switched by a bottom navigation bar, which has a count badge on the notices tab and a one-time
 * dot on the third tab. On creation it posts a request for the current user's info, connects the
 * RongCloud IM client with a cached or freshly fetched token, registers JPush under the user id,
 * and forwards to another screen when the launch intent carries a "jump" extra. Replies arrive
 * either through inline callbacks or through this activity's own HttpRequestInterface methods,
 * which switch on the RELOGIN, APPDOWNLOAD and USER_INFO request codes. Other screens call its
 * public refresh methods, which hand off to the fragments, so initFragments must have run first.
 * The "chembean" preferences hold the login data, IM token and badge flags that these paths share.
 */
package com.zennetro.chembeango.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.ShapeBadgeItem;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.beancart.BCDeatailActivity;
import com.zennetro.chembeango.activity.beancart.BCNoticeHomeActivity;
import com.zennetro.chembeango.activity.beancart.SupplyConversationActivity;
import com.zennetro.chembeango.activity.login.LoginActivity_;
import com.zennetro.chembeango.activity.notice.NoticeFramentActivity;
import com.zennetro.chembeango.activity.shop.ShopOrderDetailActivity;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.chat.ChatContext;
import com.zennetro.chembeango.base.chat.RongCloudEvent;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.database.bean.UserInfos;
import com.zennetro.chembeango.dto.AppDownloadResponse;
import com.zennetro.chembeango.dto.LoginResponse;
import com.zennetro.chembeango.dto.MeBean;
import com.zennetro.chembeango.fragment.home.HomeFragment_;
import com.zennetro.chembeango.fragment.home.notice.NoticeHomeFragment;
import com.zennetro.chembeango.fragment.mine.MineFragment_;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.MyToast;
import com.zennetro.chembeango.widget.reveallayout.CircularRevealLayout;
import com.zennetro.chembeango.wxapi.WXUtils;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@SuppressLint("Registered")
@EActivity(R.layout.fragment_main)
public class MainActivity extends BaseActivity implements HttpRequestInterface {
    /**
     * Request codes given to RequestService so that requestSuccess and requestFailed can tell
     * replies apart; USER_INFO is 0x021, which is 33, so it differs from the other two.
     */
    private static final int RELOGIN = 0x01;
    private static final int APPDOWNLOAD = 0x02;
    private static final int USER_INFO = 0x021;

    @ViewById(R.id.bottomNavigationBar)
    BottomNavigationBar bottomNavigationBar;

    /**
     * Indexed by tab position: 0 is home, 1 is notices and 2 is mine, which matches the order in
     * which initBottomBar adds the bar items.
     */
    private Fragment[] fragments;
    HomeFragment_ homeFragment;
    NoticeHomeFragment noticeHomeFragment;
    MineFragment_ mineFragment;
    public String newVersionUrl;
    public String newVersionSize;
    public String language;
    /**
     * Tab that initBottomBar selects first when it rebuilds the bar, so a rebuild from resetTab
     * keeps the tab the user was on.
     */
    private int lastSelectedPosition = 0;
    /**
     * Read only in onTabSelected, where it is checked together with noticeTotal to decide whether
     * the notice badge is hidden.
     */
    private boolean first = true;
    public String filename;
    public FragmentManager fragmentManager;
    public MyToast toast;
    /**
     * Set to this activity in onCreate and returned by getConText.
     */
    public static Context context;
    /**
     * Time of the last back press that showed the exit hint; onKeyDown compares the next press
     * against it.
     */
    private long mExitTime;
    private DataUtils dataUtils;
    private TextBadgeItem noticeBadge;
    /**
     * Sum of the TempDatas unread counters, computed in refreshNoticeNum; it is 0 until that runs.
     */
    private int noticeTotal;
    public Handler getHandler() {
        return mHandler;
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    ShapeBadgeItem moreBadgeItem;
    /**
     * Becomes true on the first getRongToken call, so any later call opens the login screen
     * instead of fetching another token.
     */
    private boolean isGet;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the soft keyboard opens, so the layout
        // holding the bottom bar keeps its size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        context = this;
        dataUtils = DataUtils.getInstance();
        // Paired with ondestory in onDestroy, which releases this instance.
        dataUtils.init();

        getCurrentInfo();
        WXUtils.init(THIS);

        initRong();
        initJpush();

        // Runs after the IM and push setup calls have been issued, so any screen it opens starts
        // on top of this one.
        startJpushJump();
    }
    /**
     * 设置网络状态
     */
    private void setNetState() {
        // Statuses are compared by their message text. Disconnected or network unavailable sets
        // false, connected sets true, and any other status leaves netState unchanged.
        RongIMClient.ConnectionStatusListener.ConnectionStatus currentConnectionStatus = RongIMClient.getInstance().getCurrentConnectionStatus();
        if (currentConnectionStatus.getMessage().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED.getMessage()) ||
                currentConnectionStatus.getMessage().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE.getMessage())) {
            TempDatas.netState = false;
        } else if (currentConnectionStatus.getMessage().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED.getMessage())){
            TempDatas.netState = true;
        }
    }

    @AfterViews
    public void init() {
        sharedPreferences = getSharedPreferences("chembean", MODE_PRIVATE);
        language = CBGApplication.language;
        toast = new MyToast(this);
        RongCloudEvent.getInstance().setActivity(this);
        initFragments();
        setFragmentIndicator(0);
        initBottomBar();
    }

    private void initJpush() {
        // Any exception during push setup is caught and only logged, so a push failure does not
        // stop this screen from starting.
        try {
            if (JPushInterface.isPushStopped(this)) {
                JPushInterface.resumePush(this);
            }
            JPushInterface.setDebugMode(false);
            // 设置别名
            JPushInterface.setAlias(getApplicationContext(), Constant.UserId, Constant.UserId + "");
            JPushInterface.init(this);
        }catch (Exception e){
            e.printStackTrace();
            showLog("jpush init 失败");
        }
    }

    private void initRong() {
        // A token cached under ryToken is used directly. An empty or missing one starts a server
        // fetch, which caches the new token and then connects.
        String ryToken = sharedPreferences.getString("ryToken", "");
        if (TextUtils.isEmpty(ryToken)){
            getRongToken();
        } else {
            connectRong(ryToken);
        }
    }

    private void getCurrentInfo() {
        // Sends the user id, language, device type and version code. On success the reply is
        // parsed as a LoginResponse, saved to preferences, and the mine tab redraws from it.
        // Failures are ignored, so the stored login data stays as it was.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId",Constant.UserId);
        jsonObject.put("language", ActivityManager.getInstance().getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(THIS));

        doPost(Urls.getCurrentUserInfo(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result,int RequestCode) {
                LoginResponse loginResponse = JSON.parseObject(result,LoginResponse.class);
                CommonUtils.saveLoginData(sharedPreferences,loginResponse);
                mineFragment.refresh();
            }

            @Override
            public void requestFailed(String result, int requestCode) {

            }
        });
    }
    private void finishAllToLogin() {
        // Posts to the UI thread and waits one second. It then finishes every activity tracked by
        // ActivityManager and opens the login screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityManager.getInstance().finishAll();
                        Intent it = new Intent(THIS,LoginActivity_.class);
                        startActivity(it);
                    }
                },1000);
            }
        });
    }

    private void getRongToken() {
        // Example: a cached token rejected by the IM server reaches onTokenIncorrect, which calls
        // here while isGet is false, so a new token is fetched and connected. If that token is
        // rejected too, isGet is already true and the user is sent to login.
        if (this.isGet) {
            finishAllToLogin();
            return;
        }
        this.isGet = true;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("language", ActivityManager.getInstance().getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(THIS));
        doPost(Urls.getRongToken(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int RequestCode) {
                try {
                    // The reply must be a JSON object with a ryToken string. A missing key throws
                    // JSONException, which is only logged, so no connection is made.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    String ryToke = jsonObject.getString("ryToken");
                    if (!TextUtils.isEmpty(ryToke)){
                        CommonUtils.saveRongToken(sharedPreferences,ryToke);
                        connectRong(ryToke);
                    } else {
                        showLog("111111111111111");
                    }
                } catch (JSONException e) {
                    showLog("2222222222222222");
                }
            }

            @Override
            public void requestFailed(String result, int requestCode) {
                showLog("3333333333333");
            }
        });
    }

    private void connectRong(String ryToke) {
        // Connects only when running in the process whose name equals the package name; in any
        // other process this method does nothing.
        if (getApplicationInfo().packageName.equals(CommonUtils.getCurProcessName(getApplicationContext()))) {
            RongIM.connect(ryToke, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String  userId) {
                    // On success the network flag is updated, listeners are registered, the user's
                    // own record is written to the local chat store, and the home conversation
                    // list is set up.
                    setNetState();

                    RongCloudEvent.getInstance().setOtherListener();
                    UserInfos userInfos = new UserInfos();
                    userInfos.setUsername(sharedPreferences.getString("userName",""));
                    // userId is stored as an int and turned into text; it is 0 when absent.
                    userInfos.setUserid(sharedPreferences.getInt("userId", 0) + "");
                    userInfos.setPortrait(sharedPreferences.getString("photo",""));
                    userInfos.setStatus("1");
                    ChatContext.getInstance().insertOrReplaceUserInfos(userInfos);
                    homeFragment.initConversationFragment();

                    UserInfo  userInfo = new UserInfo( sharedPreferences.getInt("userId", 0) + "",sharedPreferences.getString("userName",""), Uri.parse(sharedPreferences.getString("photo","")));
                    RongIM.getInstance().setCurrentUserInfo(userInfo);
                    // Attaches the current user's info to outgoing messages, so receivers can show
                    // the sender's name and photo.
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.i("LoginActivity","------onError----" + errorCode);
                }

                @Override
                public void onTokenIncorrect() {
                    Log.i("LoginActivity","---------onTokenIncorrect userId----------:");
                    getRongToken();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the DataUtils started in onCreate and closes the DeviceOperate singleton before
        // the base class tears down.
        dataUtils.ondestory();
        dataUtils = null;
        DeviceOperate.getInstance().close();
        super.onDestroy();
    }

    public static Context getConText(){
        return context;
    }

    @Override
    public int getLanguage() {
        return super.getLanguage();
    }

    private void initFragments() {
        // The three fragments come from the layout and are found by id, not created here. The
        // casts require those ids to hold HomeFragment_, NoticeHomeFragment and MineFragment_.
        fragments = new Fragment[3];
        fragmentManager = getSupportFragmentManager();
        fragments[0] = getSupportFragmentManager().findFragmentById(R.id.homeFragment);
        fragments[1] = getSupportFragmentManager().findFragmentById(R.id.noticeHomeFragment);
        fragments[2] = getSupportFragmentManager().findFragmentById(R.id.mineFragment);
        homeFragment = (HomeFragment_) fragments[0];
        noticeHomeFragment = (NoticeHomeFragment) fragments[1];
        mineFragment = (MineFragment_) fragments[2];
    }

    private void setFragmentIndicator(int which) {
        // One transaction hides all three fragments and shows the one at which, so which must be 0
        // to 2. Choosing the notices tab (1) also asks it to load its first data.
        getSupportFragmentManager().beginTransaction()
                .hide(fragments[0])
                .hide(fragments[1]).hide(fragments[2])
                .show(fragments[which]).commit();
        switch (which) {
            case 1:
                noticeHomeFragment.firstGetData();
                break;
        }
    }

    public void initBottomBar() {
        showLog("initBottomBar");
        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottomNavigationBar);
        // Removes the previous items so the bar can be rebuilt by resetTab with labels in the
        // current language.
        bottomNavigationBar.clearAll();
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);

        // The badge starts with the current noticeTotal as its text, for example "0" before any
        // counts arrive.
        noticeBadge = new TextBadgeItem()
                .setBorderWidth(4)
                .setBackgroundColorResource(R.color.red)
                .setText(""+ noticeTotal)
                .setHideOnSelect(false);
        BottomNavigationItem item1 = new BottomNavigationItem(R.mipmap.icon_home_inactive, getString("home"))
                .setInactiveIconResource(R.mipmap.icon_home_notactive)
                .setActiveColor("#0969FD");

        BottomNavigationItem item2 = new BottomNavigationItem(R.mipmap.icon_notice_inactive, getString("notice"))
                .setInactiveIconResource(R.mipmap.icon_notice_notactive)
                .setBadgeItem(noticeBadge)
                .setActiveColor("#0969FD");

        BottomNavigationItem item3 = new BottomNavigationItem(R.mipmap.icon_mine_inactive, getString("mine"))
                .setInactiveIconResource(R.mipmap.icon_mine_notactive)
                .setActiveColor("#0969FD");

        // The round dot on the third tab appears only while has_main_shop_first is unset or true
        // and getLanguage() returns 1. Selecting that tab hides the dot and stores false, so later
        // rebuilds leave it off.
        boolean has_main_shop_first = sharedPreferences.getBoolean("has_main_shop_first",true);
        if (has_main_shop_first && getLanguage() == 1) {
            moreBadgeItem = new ShapeBadgeItem()
                    .setShape(ShapeBadgeItem.SHAPE_OVAL)
                    .setShapeColorResource(R.color.red)
                    .setGravity(Gravity.TOP | Gravity.END)
                    .setHideOnSelect(false);
            item3.setBadgeItem(moreBadgeItem);
        }
        bottomNavigationBar.addItem(item1)
                .addItem(item2)
                .addItem(item3)
                .setFirstSelectedPosition(lastSelectedPosition)
                .initialise();
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {

            @Override
            public void onTabSelected(int position) {
                lastSelectedPosition = position;
                if (lastSelectedPosition == 2) {
                    if (moreBadgeItem != null && getLanguage() == 1){
                        moreBadgeItem.hide(false);
                        sharedPreferences.edit().putBoolean("has_main_shop_first",false).apply();
                    }
                }
                setFragmentIndicator(position);
                // The badge is hidden only while first is true and the total is 0; any other
                // combination shows it.
                if (first && noticeTotal == 0) {
                    noticeBadge.hide(false);
                } else {
                    noticeBadge.show(false);
                }
            }
            @Override
            public void onTabUnselected(int position) {

            }
            @Override
            public void onTabReselected(int position) {

            }
        });
        // Asks the notices fragment to fetch fresh counts each time the bar is built.
        regetNoticeNum();
    }


    @SuppressLint("NewApi")
    private void animiBottom(int which) {
        // With attachToRoot true, inflate returns bottomNavigationBar itself, so the item
        // container and the child at which are looked up inside the whole bar.
        View container = LayoutInflater.from(THIS).inflate(R.layout.bottom_navigation_bar_container, bottomNavigationBar, true);
        LinearLayout bottom_navigation_bar_item_container = (LinearLayout) container.findViewById(R.id.bottom_navigation_bar_item_container);
        View item = bottom_navigation_bar_item_container.getChildAt(which);
        ImageView icon = (ImageView) item.findViewById(R.id.fixed_bottom_navigation_icon);
        handleAnimate(icon);
    }

    @SuppressLint("NewApi")
    public void handleAnimate(View icon) {
        // The reveal is centred at the bottom middle of the icon and grows from 0 to the length of
        // the icon's diagonal, which reaches every corner. Example: a 48×48 icon gives centre (24,
        // 48) and an end radius of about 67.9, over 500 ms.
        Animator anim = CircularRevealLayout.Builder.on(icon).centerX((icon.getWidth()/2)).centerY(icon.getHeight()).startRadius(0).endRadius((float) Math.hypot(icon.getWidth(), icon.getHeight())).create();
        anim.setDuration(500);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();
    }

    public void resetTab() {
        // Reads the language again (default "en") before rebuilding the bar, so labels and the
        // language field match the stored setting.
        language = sharedPreferences.getString("language","en");
       initBottomBar();
    }

    @Background
    public void reLoginAction() {
        String login_name = sharedPreferences.getString("login_name","");
        String password = sharedPreferences.getString("password","");
        if (TextUtils.isEmpty(login_name)||TextUtils.isEmpty(password)){
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("email",login_name);
        jsonObject.put("password", password);
        jsonObject.put("deviceToken", "");
        jsonObject.put("language",sharedPreferences.getString("language","en").equals("zh")? 1 : 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(this));
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(login_name);
        if( isNum.matches() ){
            jsonObject.put("type", 2);
        } else {
            jsonObject.put("type", 1);
        }
        Log.i("LoginActivity","RELOGIN");
        // The reply comes back to this activity's requestSuccess or requestFailed with code
        // RELOGIN.
        RequestService requestService = new RequestService(Urls.loginUrl(), jsonObject.toString(), this,RELOGIN);
        requestService.startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String result, int RequestCode) {
        // Runs on the UI thread through @UiThread and chooses a branch by request code; codes not
        // listed are ignored.
        switch (RequestCode) {
            case APPDOWNLOAD:
                // A successful APPDOWNLOAD reply is treated as a newer version: the flag is
                // stored, and the reply's size and url are kept in public fields.
                Log.i("test", "hasNewVersion-->true");
                SharedPreferences.Editor editorAPP = sharedPreferences.edit();
                editorAPP.putBoolean("hasNewVersion", true);
                editorAPP.apply();
                AppDownloadResponse appDownloadResponse = JSON.parseObject(result,AppDownloadResponse.class);
                newVersionSize = appDownloadResponse.size;
                newVersionUrl = appDownloadResponse.url;
                break;
                case RELOGIN:
                    // Saves the new login data, then reconnects IM with the ryToken now in
                    // preferences, only in the main process. Unlike connectRong, it does not set
                    // up the home conversations or the IM current user, and a rejected token is
                    // only logged.
                    LoginResponse loginResponse = JSON.parseObject(result,LoginResponse.class);
                    CommonUtils.saveLoginData(sharedPreferences,loginResponse);
                    String ryToken = sharedPreferences.getString("ryToken","");
                    if (getApplicationInfo().packageName.equals(CommonUtils.getCurProcessName(getApplicationContext()))) {
                        RongIM.connect(ryToken, new RongIMClient.ConnectCallback() {
                            @Override
                            public void onSuccess(String  userId) {
                                Log.i("LoginActivity","------onSuccess----" + userId);
                                RongCloudEvent.getInstance().setOtherListener();
                                UserInfos userInfos = new UserInfos();
                                userInfos.setUsername(sharedPreferences.getString("userName",""));
                                userInfos.setUserid(sharedPreferences.getInt("userId", 0) + "");
                                userInfos.setPortrait(sharedPreferences.getString("photo",""));
                                userInfos.setStatus("1");
                                ChatContext.getInstance().insertOrReplaceUserInfos(userInfos);
                                }
                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Log.i("LoginActivity","------onError----" + errorCode);
                            }

                            @Override
                            public void onTokenIncorrect() {
                                Log.i("LoginActivity","---------onTokenIncorrect userId----------:");
                                }
                            });
                        }
                    break;
            case USER_INFO:
                // 更新化学币
                showLog("更新化学币成功:"+result);
                // Only the points value from the reply is stored, under LoginResponse.AP, and then
                // the mine tab redraws.
                MeBean meBean = JSON.parseObject(result,MeBean.class);
                SharedPreferences.Editor editor = getSharedPreferences("chembean",
                        Context.MODE_PRIVATE).edit();
                editor.putInt(LoginResponse.AP, meBean.getPointsA());
                editor.apply();
                mineFragment.refresh();
                break;
        }
    }
    @UiThread
    @Override
    public void requestFailed(String result, int requestCode) {
        // A failed version check clears hasNewVersion. RELOGIN failures match no case, so nothing
        // happens.
        switch (requestCode) {
            case APPDOWNLOAD:
                SharedPreferences.Editor editorAPP = sharedPreferences.edit();
                editorAPP.putBoolean("hasNewVersion",false);
                editorAPP.apply();
                break;
            case USER_INFO:
                showLog("更新个人信息失败:"+result);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1008 paired with result code 1009 rebuilds the tabs; any other result
        // changes nothing here.
        if ((requestCode == 1008) && (resultCode == 1009)) {
            resetTab();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session for this screen; onPause ends it.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Background
    public void refreshWealth() {
        // Background request answered under USER_INFO. The language field set in init must already
        // hold a value, because equals is called on it.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", sharedPreferences.getInt("userId", 0));
        jsonObject.put("version", Version.getVersionCode(this));
        jsonObject.put("language", language.equals("zh") ? 1:2);
        jsonObject.put("deviceType", 4);
        RequestService requestService = new RequestService(Urls.getUserInfo(), jsonObject.toString(), this,USER_INFO);
        requestService.startRequest();
    }
    private void startJpushJump() {
        // A jump extra equal to a target's simple class name opens that screen with the extras it
        // needs. The value "newsNotice" with a non-empty, numeric newNoticeType opens the notice
        // list. A missing or unmatched jump leaves the user on this screen.
        Intent intent = this.getIntent();
        String jump = intent.getStringExtra("jump");
        String newNoticeType = intent.getStringExtra("newNoticeType");
        String noticeUrl = intent.getStringExtra("url");
        // orderId defaults to 0 when the extra is absent.
        int orderId = intent.getIntExtra("orderId", 0);
        if (TextUtils.isEmpty(jump)) return;
        if (jump.equals(ShopOrderDetailActivity.class.getSimpleName())) {
            Intent it = new Intent(THIS,ShopOrderDetailActivity.class);
            it.putExtra("id",orderId);
            startActivity(it);
        } else if (jump.equals(BCNoticeHomeActivity.class.getSimpleName())) {
            Intent it = new Intent(THIS,BCNoticeHomeActivity.class);
            startActivity(it);
        } else if (jump.equals(SupplyConversationActivity.class.getSimpleName())) {
            Intent it = new Intent(THIS,SupplyConversationActivity.class);
            it.putExtra("title", intent.getStringExtra("title"));
            it.putExtra("cas", intent.getStringExtra("cas"));
            it.putExtra("chatroomid", intent.getStringExtra("chatroomid"));
            it.putExtra("beanCartId", intent.getIntExtra("beanCartId", 0));
            startActivity(it);
        } else if (jump.equals(BCDeatailActivity.class.getSimpleName())){
            Intent it = new Intent(THIS,BCDeatailActivity.class);
            it.putExtra("title", intent.getStringExtra("title"));
            it.putExtra("cas", intent.getStringExtra("cas"));
            it.putExtra("beanCartId", intent.getIntExtra("beanCartId", 0));
            startActivity(it);
        } else if (jump.equals("newsNotice") && !TextUtils.isEmpty(newNoticeType)){
            Intent it = new Intent(THIS,NoticeFramentActivity.class);
            it.putExtra("type",Integer.parseInt(newNoticeType));
            it.putExtra("url",noticeUrl);
            startActivity(it);
        }
    }
    public void refreshHomeList() {
        // Ignored while homeFragment is null, that is, before initFragments has looked it up.
        if (homeFragment != null) {
            homeFragment.refresh();
        }
    }

    public void refreShopNotice(){
        // Same null guard as refreshHomeList; it does nothing until initFragments has run.
        if (homeFragment != null){
            homeFragment.refreshShopNotice();
        }
    }

    public void refreshConversationList(boolean reGetConversationList) {
        if (homeFragment != null) {
            // The fragment update is posted to the UI thread, so callers on other threads, such as
            // IM callbacks, can use this method.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    homeFragment.refreshConversationList(reGetConversationList);
                }
            });

        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Press back twice to exit. A press more than 2000 ms after the last hint shows the hint
        // again and records the time; a press within 2000 ms finishes the activity. Example:
        // presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms only show the hint twice.
        // Repeats from holding the key go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                showToast(getString("input_one_more"),Toast.LENGTH_SHORT);
                mExitTime = System.currentTimeMillis();

            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {

    }

    public void refreshGuanZhu(boolean isGuanzhu, int position){
        // Passes the flag and list position straight to the notices fragment.
        noticeHomeFragment.refreshGuanZhu(isGuanzhu,position);
    }

    public void refreshNoticeNum(){
        // Adds the eight unread counters. A total of 0 or less hides the badge; otherwise the
        // badge shows the number. Example: 2 answers and 3 likes with the rest 0 shows 5. The
        // notices fragment then updates its own counters.
        noticeTotal = TempDatas.answerNum + TempDatas.auditNum + TempDatas.beanCartNum + TempDatas.commentNum + TempDatas.likeNum + TempDatas.newFocusNum + TempDatas.rewardNum + TempDatas.systemNum;
        showLog("refreshNoticeNum:"+noticeTotal);
        if(noticeTotal <= 0) {
            noticeBadge.hide(false);
        } else {
            noticeBadge.setText(""+ noticeTotal);
            noticeBadge.show(false);
            noticeBadge.show(false);
        }
        noticeHomeFragment.refreshNoticeNum();
    }
    public void regetNoticeNum() {
        // Delegates to the notices fragment, so initFragments must have run first.
        noticeHomeFragment.getNoticeNums();
    }
    public void refreshSysetemNoticeList() {
        noticeHomeFragment.refreshSysetemNoticeList();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Starts capture in the home fragment only for request code 1024 when exactly one
        // permission was requested and granted. A denial or any other code does nothing, and the
        // base implementation is not called.
        if(requestCode == 1024 && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            homeFragment.startCapture();
        }
    }
}
