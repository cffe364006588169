/*
 * Shows a tabbed article screen: a leading fixed tab plus one tab per label fetched from the
 * server, each backed by a ViewPager page. init runs once the views are bound; on the first run it
 * calls getLabelsAction, whose result reaches requestSuccess, which parses the labels and builds
 * the text tabs, the cursor image and the pager in that order. On later inits the stored labels
 * are reused without a new request. When a page is selected, the page-change listener slides the
 * cursor image from the old tab to the new one, using the static currIndex as the old position.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.MyFragmentPagerAdapter;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.Label;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_article)
public class ArticleFragment extends BaseBackFragment implements HttpRequestInterface {

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView toolbar_title;
    @ViewById
    LinearLayout ll_text;
    @ViewById
    ImageView iv_cursor;
    @ViewById
    ViewPager vPager;

    private ArrayList<Fragment> fragmentList;
    /**
     * Static, so it is shared by every instance of this fragment; it holds the selected page index
     * that onPageSelected uses as the animation start, and InitViewPager resets it to 0.
     */
    private static int currIndex = 0;
    /**
     * Pixel width of the cursor bitmap, read in InitImageView and used by the page-change listener
     * to work out the tab step.
     */
    private int bmpW;
    /**
     * Left margin that centres the cursor inside one tab; set in InitImageView.
     */
    private int offset = 0;
    BaseActivity mainActivity;
    SharedPreferences preferences;
    String language;

    private List<Label> labels = new ArrayList<>();
    /**
     * Stays true until a label request succeeds; init uses it to choose between requesting labels
     * and rebuilding the tabs from the stored list.
     */
    private boolean isFirst = true;

    /**
     * Returns the ArticleFragment_ subclass with an empty argument bundle, so the view binding and
     * thread routing of that subclass take effect.
     */
    public static ArticleFragment_ newInstance() {
        Bundle args = new Bundle();
        ArticleFragment_ fragment = new ArticleFragment_();
        fragment.setArguments(args);
        return fragment;
    }
    public void resetPageNo()
    {
    }
    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "article", language)));
        initToolbarNav(toolbar, mainActivity);
        // The first run waits for the server, and the tabs are built in requestSuccess; later runs
        // rebuild them at once from the labels already held.
        if (isFirst) {
            getLabelsAction();
        } else {
            InitTextView(labels);
            InitImageView();
            InitViewPager();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }






    @Background
    public void getLabelsAction() {
        JSONObject jobj = new JSONObject();
        // A userId of 0 is sent when none is stored.
        jobj.put("userId", preferences.getInt("userId", 0));
        jobj.put("type", 0);
        // "zh" is sent as 1 and every other language, including the default "en", is sent as 2.
        jobj.put("language", language.equals("zh") ? 1 : 2);
        jobj.put("deviceType", 4);
        jobj.put("version", Version.getVersionCode(mainActivity));
        // No tag is passed, and the reply comes back to requestSuccess or requestFailed on this
        // fragment.
        new RequestService(Urls.getLabels(), jobj.toString(), this).startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String result, int tag) {
        // Replaces the whole label list; InitImageView and InitViewPager read this field, so it
        // must be assigned before they run.
        labels = JSONObject.parseArray(result, Label.class);
        InitTextView(labels);
        InitImageView();
        InitViewPager();
        // Set only after success, so a failed request leaves init asking again the next time it
        // runs.
        isFirst = false;
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int tag) {
        mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
    }

    /**
     * 初始化顶部小点的索引
     */
    private void InitImageView() {
        // One more than the label count because of the leading fixed tab.
        int tabs = labels.size() + 1;
        bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.cursor).getWidth();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The cursor is centred in the first tab: for a 1080-pixel screen, 3 labels (4 tabs) and a
        // 60-pixel cursor, offset = (1080/4 - 60)/2 = 105.
        offset = (dm.widthPixels / tabs - bmpW) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        iv_cursor.setImageMatrix(matrix);
    }

    /**
     * 初始化顶部的文字控件，点击切换页
     */
    private void InitTextView(List<Label> labels) {
        // Width weight 1 makes every tab take an equal share of ll_text; the same params object is
        // reused for all tabs.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        TextView textViewFirst = new TextView(mainActivity);
        // The fixed first tab always opens page 0, which matches the -1 page built first in
        // InitViewPager.
        textViewFirst.setText("全部");
        textViewFirst.setOnClickListener(new MyOnClickListener(0));
        textViewFirst.setGravity(Gravity.CENTER);
        textViewFirst.setLayoutParams(param);
        ll_text.addView(textViewFirst);
        for(int i=0;i< labels.size();i++)
        {
            TextView textView = new TextView(mainActivity);
            textView.setText(labels.get(i).getTitle());
            // Index i+1 because page 0 belongs to the fixed first tab.
            textView.setOnClickListener(new MyOnClickListener(i+1));
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(param);
            ll_text.addView(textView);
        }
    }

    /**
     * 初始化ViewPager控件
     */
    private void InitViewPager() {
        fragmentList = new ArrayList<Fragment>();
        // The first page is created with -1 and each later page with a label id, in the same order
        // as the tab headers, so tab index and page index line up.
        fragmentList.add(SingleTypeArticleFragment_.newInstance(-1));
        for (Label label : labels) {
            fragmentList.add(SingleTypeArticleFragment_.newInstance(label.getId()));
        }
        vPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
        vPager.setCurrentItem(0);
        currIndex = 0;
        // The listener is created here, after InitImageView has set offset and bmpW, which its
        // step value depends on.
        vPager.addOnPageChangeListener(new MyOnPageChangeListener());
    }

    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            vPager.setCurrentItem(index);//选择某一页滑动
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /** 图片移动的偏移量 ，offsetX * 2 + imageWidth */
        int one = offset * 2 + bmpW;

        public MyOnPageChangeListener() {
        }

        @Override
        public void onPageSelected(int arg0) {
            // The animation runs from the old tab to the new one: with a step of 270, moving from
            // page 0 to page 2 translates from 0 to 540 pixels.
            Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
            // Updated before the animation starts so the next selection animates from this page.
            currIndex = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            iv_cursor.startAnimation(animation);

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

    }
}
