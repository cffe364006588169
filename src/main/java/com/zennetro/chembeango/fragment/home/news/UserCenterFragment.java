/*
 * Shows a user's profile page. init() localises the labels from the saved language, hides the
 * follow button when the target is the stored user, and starts a background profile request. The
 * GETINFO reply fills in the name, counters, avatar, authorization badge and follow button. It
 * then sizes the tab cursor and builds a four-page ViewPager of intro, articles, questions and
 * answers, each bound to targetId. Tapping the follow button sends a FOCUS request; when it
 * succeeds, the cached follow flag flips and ActivityManager is told. Both requests report back
 * through requestSuccess and requestFailed on the UI thread, with the request-type constants
 * telling the two apart.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.MainActivity;
import com.zennetro.chembeango.adapter.MyFragmentPagerAdapter;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.PersonalZoneInfo;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.CircleImageView;

import io.rong.imageloader.core.DisplayImageOptions;
import io.rong.imageloader.core.ImageLoader;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_usercenter)
public class UserCenterFragment extends BaseBackFragment implements HttpRequestInterface {

    @ViewById
    ImageView iv_back;
    @ViewById
    TextView tv_title;
    @ViewById
    TextView tv_authStatus;
    @ViewById
    TextView tv_name;
    @ViewById
    TextView tv_focus;
    @ViewById
    TextView tv_focusNo;
    @ViewById
    TextView tv_fans;
    @ViewById
    TextView tv_fansNo;
    @ViewById
    TextView tv_liked;
    @ViewById
    TextView tv_collected;
    @ViewById
    TextView tv_cbgScore;
    @ViewById
    TextView tv_info;
    @ViewById
    TextView tv_article;
    @ViewById
    TextView tv_question;
    @ViewById
    TextView tv_answer;
    @ViewById
    Button bt_focus;
    @ViewById
    CircleImageView civ_avatar;
    @ViewById
    ViewPager vPager;
    @ViewById
    ImageView iv_cursor;
    @ViewById
    RelativeLayout rl_focus;
    @ViewById
    RelativeLayout rl_fans;

    /**
     * Host activity, cast in init(); every request, string lookup and back navigation goes through
     * it, so none of them work before init() has run.
     */
    private BaseActivity mainActivity;
    /**
     * Null until the GETINFO reply is parsed; bt_focusClicked checks it, and the FOCUS branch
     * reads and flips its follow flag.
     */
    private PersonalZoneInfo personalInfo;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Profile being shown, default 0; it must be set through setTargetId before the view is
     * created, because init() and both requests read it.
     */
    private int targetId;
    private SharedPreferences preferences;
    /**
     * Language code from preferences, default "en"; requests send 1 for "zh" and 2 for anything
     * else.
     */
    private String language;
    // request type
    private static final int GETINFO = 1;
    private static final int FOCUS = 2;
    /**
     * Read only by onBackPress, where 0 makes it send an extra handler message after going back.
     */
    private int fromType;

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");
        // Only a MainActivity host exposes the handler, so other BaseActivity hosts skip this
        // message.
        if (mainActivity instanceof MainActivity) {
            Message message = new Message();
            message.what = 1;
            ((MainActivity) mainActivity).getHandler().sendMessage(message);
        }
        imageLoader = ImageLoader.getInstance();
        // The app icon is shown while loading, for an empty URL and on failure; loaded avatars are
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.appicon)
                .showImageForEmptyUri(R.mipmap.appicon)
                .showImageOnFail(R.mipmap.appicon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        tv_title.setText(getString(CommonUtils.getStringResId(mainActivity, "personalCenter", language)));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });
        // The follow button is hidden when targetId equals the stored userId. With no stored
        // userId both default to 0, so a targetId of 0 also hides it.
        if(targetId == preferences.getInt("userId", 0))bt_focus.setVisibility(View.GONE);
        tv_info.setText(getString(CommonUtils.getStringResId(mainActivity, "personalIntro", language)));
        tv_article.setText(getString(CommonUtils.getStringResId(mainActivity, "article", language)));
        tv_question.setText(getString(CommonUtils.getStringResId(mainActivity, "question", language)));
        tv_answer.setText(getString(CommonUtils.getStringResId(mainActivity, "answer", language)));
        // add listeners
        tv_info.setOnClickListener(new MyOnClickListener(0));
        tv_article.setOnClickListener(new MyOnClickListener(1));
        tv_question.setOnClickListener(new MyOnClickListener(2));
        tv_answer.setOnClickListener(new MyOnClickListener(3));
        // Runs in the background; its reply reaches requestSuccess as GETINFO, and that fills the
        // page and builds the pager.
        getPersonalZoneInfoAction();
        // The authorization badge is visible only when getLanguage() returns 1; its text and
        // colour are set later from the profile.
        if (getLanguage() == 1) {
            tv_authStatus.setVisibility(View.VISIBLE);
        } else {
            tv_authStatus.setVisibility(View.GONE);
        }

    }

    @Background
    public void getPersonalZoneInfoAction() {
        // Request body: the viewer's stored id, the target id, 1 for zh or 2 otherwise, a fixed
        // device type and the app version code.
        JSONObject obj = new JSONObject();
        obj.put("userId", preferences.getInt("userId", 0));
        obj.put("targetId", targetId);
        obj.put("language", language.equals("zh") ? 1 : 2);
        obj.put("deviceType", 4);
        obj.put("version", Version.getVersionCode(mainActivity));
        new RequestService(Urls.getPersonalZoneInfo(), obj.toString(), this, GETINFO).startRequest();
    }

    /**
     * The parameter hides the field; bt_focusClicked passes the field itself, so both hold the
     * same id.
     */
    @Background
    public void focusOnAction(int targetId) {
        JSONObject obj = new JSONObject();
        obj.put("userId", preferences.getInt("userId", 0));
        obj.put("targetId", targetId);
        obj.put("language", language.equals("zh") ? 1 : 2);
        obj.put("deviceType", 4);
        obj.put("version", Version.getVersionCode(mainActivity));
        // The body carries no follow-or-unfollow flag; on success the FOCUS branch only inverts
        // the cached isFocus value.
        new RequestService(Urls.focusOn(), obj.toString(), this, FOCUS).startRequest();
    }

    @Override
    @UiThread
    public void requestSuccess(String response, int requestType) {
        switch (requestType) {
            case GETINFO:
                // fastjson maps the response onto PersonalZoneInfo; every widget below reads from
                // this object.
                personalInfo = JSON.parseObject(response, PersonalZoneInfo.class);
                tv_name.setText(personalInfo.getUserName());
                tv_focus.setText(getString(CommonUtils.getStringResId(mainActivity, "focus", language)) + ":");
                tv_focusNo.setText(personalInfo.getFocusNum());
                tv_fans.setText(getString(CommonUtils.getStringResId(mainActivity, "fans", language)) + ":");
                tv_fansNo.setText(personalInfo.getFanNum());
                // Each count goes before its localised label with a space, so a count of 12 shows
                // as "12 " followed by the label text.
                tv_liked.setText(personalInfo.getAgreeNum() + " " + getString(CommonUtils.getStringResId(mainActivity, "liked", language)));
                tv_collected.setText(personalInfo.getFocusNum() + " " + getString(CommonUtils.getStringResId(mainActivity, "collected", language)));
                tv_cbgScore.setText(personalInfo.getCbgScore() + " " + getString(CommonUtils.getStringResId(mainActivity, "cbgScore", language)));
                imageLoader.displayImage(personalInfo.getAvatar(), civ_avatar, options);
                if (personalInfo.isRealName()) {
                    tv_authStatus.setText(getString(CommonUtils.getStringResId(mainActivity, "authorized", language)));
                    tv_authStatus.setBackgroundResource(R.drawable.bg_button_red);
                } else {
                    tv_authStatus.setText(getString(CommonUtils.getStringResId(mainActivity, "notAuthorized", language)));
                    tv_authStatus.setBackgroundResource(R.drawable.bg_button_gray);
                }
                // When the user is already followed, the button is gray and offers cancel;
                // otherwise it is red and offers follow. The FOCUS branch switches between these
                // same two states.
                if (personalInfo.isFocus()) {
                    bt_focus.setBackgroundResource(R.drawable.bg_button_gray);
                    bt_focus.setText(getString(CommonUtils.getStringResId(mainActivity, "cancelFocus", language)));
                } else {
                    bt_focus.setBackgroundResource(R.drawable.bg_button_red);
                    bt_focus.setText(getString(CommonUtils.getStringResId(mainActivity, "focus", language)));
                }
                // InitImageView must run before InitViewPager, because MyOnPageChangeListener
                // reads offset and bmpW into its step when it is constructed there.
                InitImageView();
                InitViewPager();
                break;
            case FOCUS:
                // The flag is toggled first and the button drawn from the new value: a followed
                // user becomes unfollowed and gets the red follow button.
                personalInfo.setFocus(!personalInfo.isFocus());
                if (!personalInfo.isFocus()) {
                    bt_focus.setBackgroundResource(R.drawable.bg_button_red);
                    bt_focus.setText(getString(CommonUtils.getStringResId(mainActivity, "focus", language)));
                } else {
                    bt_focus.setBackgroundResource(R.drawable.bg_button_gray);
                    bt_focus.setText(getString(CommonUtils.getStringResId(mainActivity, "cancelFocus", language)));
                }
                ActivityManager.getInstance().refreshGuanZhu(personalInfo.isFocus(), targetId);
                break;
        }
    }

    @Override
    @UiThread
    public void requestFailed(String errMessage, int requestType) {
        // Either request type only shows the message as a short toast; no state changes, so a
        // failed follow leaves the button unchanged.
        mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
    }

    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            vPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Cursor step per tab, one quarter of the screen, because offset is half the slack beside
         * the bitmap in each slot. On a 1080 px screen with a 100 px cursor, offset = (270-100)/2
         * = 85, so one = 85*2+100 = 270.
         */
        int one = offset * 2 + bmpW;

        @Override
        public void onPageSelected(int arg0) {
            // The slide starts from the old tab's position, so currIndex is updated only after the
            // animation is built.
            Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
            currIndex = arg0;
            // setFillAfter keeps the cursor at its end position after the 300 ms slide, instead of
            // snapping back to the start.
            animation.setFillAfter(true);
            animation.setDuration(300);
            iv_cursor.startAnimation(animation);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    private int offset = 0;
    private int bmpW;
    /**
     * Static, so every instance of this fragment shares it; InitViewPager sets it back to 0
     * whenever it rebuilds the pager.
     */
    private static int currIndex = 0;
    private ArrayList<Fragment> fragmentList;

    private void InitViewPager() {
        // The list and adapter are rebuilt on each GETINFO reply; the intro page gets the parsed
        // profile, and the question and answer pages are put into user-center mode.
        fragmentList = new ArrayList<>();
        UserCenterIntroductionFragment introductionFragment = new UserCenterIntroductionFragment_();
        introductionFragment.setPersonalZoneInfo(personalInfo);
        introductionFragment.setTargetId(targetId);
        fragmentList.add(introductionFragment);
        UserCenterArticleFragment articleFragment = new UserCenterArticleFragment_();
        articleFragment.setTargetId(targetId);
        fragmentList.add(articleFragment);
        MyQuestionsFragment questionsFragment = new MyQuestionsFragment_();
        questionsFragment.setIsInUserCenter(true);
        questionsFragment.setTargetId(targetId);
        fragmentList.add(questionsFragment);
        MyAnswersFragment answersFragment = new MyAnswersFragment_();
        answersFragment.setIsInUserCenter(true);
        answersFragment.setTargetId(targetId);
        fragmentList.add(answersFragment);
        vPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
        vPager.setCurrentItem(0);
        currIndex = 0;
        vPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    private void InitImageView() {
        // The cursor width is the decoded bitmap's width; the screen is split into four tab slots
        // and the cursor is centred in the first.
        bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.cursor).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        offset = (screenW / 4 - bmpW) / 2;
        // imgview位移
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        iv_cursor.setImageMatrix(matrix);
    }

    // get focus
    private void getFocus() {
        // The root view takes focus so that its key listener receives BACK; onResume does this
        // each time the page resumes.
        getView().setFocusable(true);
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of BACK is consumed; the key-up and every other key pass
                // through.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPress();
                    return true;
                }
                return false;
            }
        });
    }

    private void onBackPress() {
        // The activity handles back first; then message 2 goes to the handler, but only when
        // fromType is 0 and the host is a MainActivity.
        mainActivity.onBackPressed();
        if (fromType == 0) {
            Message msg = new Message();
            msg.what = 2;
            if (mainActivity instanceof MainActivity)
                ((MainActivity) mainActivity).getHandler().sendMessage(msg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getFocus();

    }

    @Click
    public void rl_focusClicked() {
        // Both rows open FansFragment_ for targetId and differ only in type: 1 from the focus row,
        // 2 from the fans row.
        FansFragment_ fansFragment = new FansFragment_();
        fansFragment.setTargetId(targetId);
        fansFragment.setType(1);
        mainActivity.showFragment(fansFragment);
    }

    @Click
    public void rl_fansClicked() {
        FansFragment_ fansFragment = new FansFragment_();
        fansFragment.setTargetId(targetId);
        fansFragment.setType(2);
        mainActivity.showFragment(fansFragment);
    }

    @Click
    public void bt_focusClicked() {
        // Taps are ignored until the profile has loaded, because the FOCUS reply toggles
        // personalInfo.
        if (personalInfo == null) return;
        focusOnAction(targetId);
    }
}
