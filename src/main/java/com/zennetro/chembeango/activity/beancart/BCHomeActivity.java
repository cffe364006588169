/*
 * Lists the user's bean carts in a four-tab pager: all, waiting, done and deleted, with tab
 * captions chosen by role. Opening the screen switches TempDatas into bean-cart message mode and
 * clears the cached cart and chatroom ids, and closing it switches back to mode 1 and clears them
 * again. The title button puts the visible tab into edit mode while paging and the tab bar are
 * switched off, and cancleEdit undoes each of those steps. A page listener keeps nowFragment in
 * step with the selected tab so that edit and cancel reach the right list.
 */
package com.zennetro.chembeango.activity.beancart;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.TabPagerBaseActivity;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.fragment.beancart.BCHomeAllFragment;
import com.zennetro.chembeango.fragment.beancart.BCHomeBaseFragment;
import com.zennetro.chembeango.fragment.beancart.BCHomeDeleteFragment;
import com.zennetro.chembeango.fragment.beancart.BCHomeFinishFragment;
import com.zennetro.chembeango.fragment.beancart.BCHomeNoSendFragment;
import com.zennetro.chembeango.fragment.beancart.BCHomeSentFragment;
import com.zennetro.chembeango.fragment.beancart.BCHomeWaitFragment;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.widget.NoScrollHorizontalViewPager;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 豆车主页 ，显示所有豆车
 */
public class BCHomeActivity extends TabPagerBaseActivity {

    private NoScrollHorizontalViewPager pager;
    private TabPageIndicator indicator;

    /**
     * Fragment on the selected tab; starts as allFragment and follows onPageSelected.
     */
    private BCHomeBaseFragment nowFragment;
    private BCHomeBaseFragment allFragment = new BCHomeAllFragment();
    private BCHomeBaseFragment waitFragment = new BCHomeWaitFragment();
    private BCHomeBaseFragment finishFragment = new BCHomeFinishFragment();
    private BCHomeBaseFragment noSendFragment = new BCHomeNoSendFragment();
    private BCHomeSentFragment sentFragment = new BCHomeSentFragment();
    private BCHomeBaseFragment deleteFragment = new BCHomeDeleteFragment();
    /**
     * Read from the intent; 0 and 2 get buyer captions, 1 supplier captions, and other values add
     * no titles.
     */
    private int role;//   默认为买家视图  ，1为供应商  ,2代理

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void initData() {
        TempDatas.msgType = 2;
        // The extension module is reset for the mode just set; onDestroy does the same for mode 1.
        reSetExtensionMudule(TempDatas.msgType);
        role = getIntent().getIntExtra("role", 0);
        // Clears ids cached by a previously opened cart screen.
        TempDatas.clearBCIds();
        TempDatas.clearChatroomIds();
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_bc_home);
        setTitleText(getString("beancart"));
        setTitleRightText(getString("edit"));
        setTitleRightTextVisible(View.VISIBLE);
        setSimpleFinish();

        // Both role groups use four captions, matching the four fragments added below by index.
        if (role == 0 || role == 2) {//  买家
            titles.add(getString("all"));
            titles.add(getString("wait_enquire"));
            titles.add(getString("has_enquired"));
            titles.add(getString("has_deleted"));
        } else if (role == 1) {//  供应商
            titles.add(getString("all"));
            titles.add(getString("wait_price"));
            titles.add(getString("has_price"));
            titles.add(getString("has_deleted"));
        }
        // Role and context go into each fragment before the adapter is created.
        allFragment.setRole(role);
        waitFragment.setRole(role);
        finishFragment.setRole(role);
        deleteFragment.setRole(role);

        allFragment.setContext(THIS);
        waitFragment.setContext(THIS);
        finishFragment.setContext(THIS);
        deleteFragment.setContext(THIS);
        // Order fixes the tab index: all 0, wait 1, finish 2, deleted 3; onPageSelected relies on
        // it.
        fragments.add(allFragment);
        fragments.add(waitFragment);
        fragments.add(finishFragment);
        fragments.add(deleteFragment);

        adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());

        pager = (NoScrollHorizontalViewPager) findViewById(R.id.pager);
        // A limit of 6 covers more than the three neighbours of any of the four pages, so all of
        // them stay loaded.
        pager.setOffscreenPageLimit(6);
        pager.setAdapter(adapter);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);

        Log.i("aaa", "userId:" + Constant.UserId);
        nowFragment = allFragment;
        setTitleRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode applies only to the current tab; paging and the tab bar are disabled
                // so the user cannot leave it mid-edit.
                nowFragment.edit(true);
                pager.setDISABLE(false);
                indicator.setEnable(false);
                setTitleRightTextVisible(View.GONE);
                setTitleLeftText(getString("cancel"));
                // Cancel is bound each time edit starts; setSimpleFinish in cancleEdit rebinds the
                // left button to finishing.
                setTitleLeftTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancleEdit();
                    }
                });
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index i matches the order in fragments, so the cast lands on the tab just shown.
                nowFragment = (BCHomeBaseFragment) fragments.get(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Returns TempDatas to message type 1 before the base class tears down.
        TempDatas.msgType = 1;
        reSetExtensionMudule(TempDatas.msgType);
        TempDatas.clearBCIds();
        TempDatas.clearChatroomIds();
        super.onDestroy();
    }

    public void refresh() {
        // Every tab refreshes, not only the visible one.
        for (Fragment fragment : fragments) {
            ((BCHomeBaseFragment) fragment).refresh();
        }
    }

    /**
     * Reverses the edit steps in the same order, then lets the fragment drop its pending edit with
     * cancle().
     */
    public void cancleEdit() {
        nowFragment.edit(false);
        setTitleRightTextVisible(View.VISIBLE);
        setSimpleFinish();
        pager.setDISABLE(true);
        indicator.setEnable(true);
        nowFragment.cancle();
    }
}
