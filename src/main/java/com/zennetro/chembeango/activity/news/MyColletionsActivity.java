/*
 * Shows the user's collections on two swipeable pages, each a SingleCollectionFragment_ created
 * with argument 1 or 2, under two tab labels and a sliding cursor image. initView builds the
 * fragments, measures the cursor and the screen, wires the tab labels to jump to pages, and sets
 * up the ViewPager, whose page listener slides the cursor. As a NewsI, it relays favourite changes
 * to both fragments and like and resume-state changes to newsFragment only.
 */
package com.zennetro.chembeango.activity.news;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.MyFragmentPagerAdapter;
import com.zennetro.chembeango.adapter.NewsI;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.fragment.mine.SingleCollectionFragment_;

import java.util.ArrayList;

/**
 * 我的收藏
 */
public class MyColletionsActivity extends BaseActivity2 implements NewsI {

    private ImageView iv_cursor;
    private ViewPager vPager;
    private ArrayList<Fragment> fragmentList;
    /**
     * The NewsI callbacks below call these directly, so they must exist before any refresh
     * arrives.
     */
    private SingleCollectionFragment_ newsFragment, topicFragment;
    private TextView text1, text2;

    private int bmpW;
    /**
     * Left margin that centres the cursor within the first tab's half of the screen.
     */
    private int offset = 0;
    /**
     * Page the cursor currently sits over; it is the start point of the next slide.
     */
    private int currIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_mycollections);
        setTitleText(getString("myFavor"));
        setSimpleFinish();

        iv_cursor = (ImageView) findViewById(R.id.iv_cursor);
        vPager = (ViewPager) findViewById(R.id.vPager);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);

        newsFragment = SingleCollectionFragment_.newInstance(1);
        topicFragment = SingleCollectionFragment_.newInstance(2);

        // Order matters: InitImageView sets offset and bmpW before InitViewPager creates the
        // listener, whose pageWidth is computed from them once, at construction.
        InitImageView();
        InitTextView();
        InitViewPager();
    }

    private void InitImageView() {
        // The cursor bitmap is decoded only to read its width.
        bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.cursor).getWidth();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Example: a 1080-pixel-wide screen and a 60-pixel cursor give (540 - 60) / 2 = 240, which
        // centres the cursor in the left half.
        offset = (displayMetrics.widthPixels / 2 - bmpW)/2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        iv_cursor.setImageMatrix(matrix);
    }

    private void InitTextView() {
        text1.setText(getString("article"));
        text2.setText(getString("topic"));
        text1.setOnClickListener(new MyOnClickListener(0));
        text2.setOnClickListener(new MyOnClickListener(1));
    }

    private void InitViewPager() {
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(newsFragment);
        fragmentList.add(topicFragment);

        vPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        vPager.setCurrentItem(0);
        vPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Equals half the screen width, up to integer rounding, e.g. 240 * 2 + 60 = 540, so each
         * page moves the cursor by one tab.
         */
        int pageWidth = offset * 2 + bmpW;

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Slides from the old page's slot to the new one, e.g. page 0 to page 1 moves from 0
            // to 540 pixels on top of the matrix offset; fillAfter keeps the cursor at the end
            // point once the 300 ms animation ends.
            Animation mAnimation = new TranslateAnimation(currIndex * pageWidth, position * pageWidth, 0, 0);
            currIndex = position;
            mAnimation.setFillAfter(true);
            mAnimation.setDuration(300);
            iv_cursor.startAnimation(mAnimation);
        }

    }

    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            // Page index this tab label switches to; 0 and 1 match the order of fragmentList.
            index = i;
        }

        @Override
        public void onClick(View v) {
            vPager.setCurrentItem(index);
        }
    }

    @Override
    public void refreshFavourite(int id, boolean isFavourite) {
        // The same id and flag go to both fragments.
        newsFragment.refreshFavourite(id, isFavourite);
        topicFragment.refreshFavourite(id, isFavourite);
    }

    @Override
    public void refreshLike(int id, boolean zan, String msgType) {
        // Only newsFragment receives like updates; topicFragment is not told.
        newsFragment.refreshLike(id, zan, msgType);
    }

    @Override
    public void refreshResumeState(int id) {
        newsFragment.refreshResumeState(id);
    }

}
