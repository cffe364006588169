/*
 * Shows articles in swipeable tabs, one tab per label fetched from the server plus a tab added at
 * the front. `initView` calls `getLabelsAction`, which posts a label request. On success it builds
 * one `SingleTypeArticleFragment2` per label, then attaches the pager adapter and tab strip.
 * `labels` and `fragmentList` share indices, so each tab title matches its page. The `NewsI`
 * callbacks fan out to every fragment; before the labels arrive the list is empty and they do
 * nothing.
 */
package com.zennetro.chembeango.activity.news;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.NewsI;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.Label;
import com.zennetro.chembeango.fragment.home.news.SingleTypeArticleFragment2;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;

import java.util.ArrayList;
import java.util.List;

public class ArticleActivity extends BaseActivity2 implements NewsI {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyFragmentPagerAdapter adapter;
    private List<Label> labels = new ArrayList<>();
    /**
     * Index i holds the page for `labels.get(i)`; both lists are filled in the same order within
     * `requestSuccess`.
     */
    private ArrayList<SingleTypeArticleFragment2> fragmentList = new ArrayList<>();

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
        addContentView(R.layout.activity_article);
        setSimpleFinish();
        setTitleText("文章");
        tabLayout = (TabLayout) findViewById(R.id.article_tablayout);
        viewPager = (ViewPager) findViewById(R.id.article_viewpager);
        getLabelsAction();
    }

    private void getLabelsAction() {
        JSONObject object = new JSONObject();
        object.put("userId", Constant.UserId);
        object.put("type", 0);
        object.put("language", getLanguage());
        object.put("deviceType", 4);
        object.put("version", DataUtils.getInstance().getVersionCode());
        doPost(Urls.getLabels(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int code) {
                // The server list replaces the field wholesale, and the extra label is inserted at
                // index 0 so it becomes the first tab.
                labels = JSONObject.parseArray(result, Label.class);
                Label label = new Label();
                // The id -1 is passed to the first fragment as its type id.
                label.setId(-1);
                label.setTitle("全部");
                labels.add(0, label);
                // One fragment per label, each told which label id to show through `setTypeId`.
                for (Label label1 : labels) {
                    SingleTypeArticleFragment2 fragment2 = new SingleTypeArticleFragment2();
                    fragment2.setTypeId(label1.getId());
                    fragmentList.add(fragment2);
                }
                // The adapter is created only after `fragmentList` is filled, since `getCount`
                // reads its size.
                adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
                viewPager.setAdapter(adapter);
                // A limit equal to the page count keeps every page loaded when off-screen instead
                // of dropping its view.
                viewPager.setOffscreenPageLimit(fragmentList.size());
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                // Tabs are built from the adapter, taking their text from `getPageTitle`.
                tabLayout.setupWithViewPager(viewPager);
            }

            @Override
            public void requestFailed(String result, int code) {
                showToast(result);
            }
        });
    }

    /**
     * Hands back the pre-built fragments rather than creating new ones, so the refresh calls below
     * reach the same instances the pager shows.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return labels.get(position).getTitle();
        }
    }

    @Override
    public void refreshFavourite(int id, boolean isFavourite) {
        // Every page gets the change, since the same article can appear under more than one label
        // tab.
        for (SingleTypeArticleFragment2 f : fragmentList) {
            f.refreshFavourite(id, isFavourite);
        }
    }

    @Override
    public void refreshLike(int id, boolean isLike, String likeNum) {
        for (SingleTypeArticleFragment2 f : fragmentList) {
            f.refreshLike(id, isLike, likeNum);
        }
    }

    @Override
    public void refreshResumeState(int state) {
        for (SingleTypeArticleFragment2 f : fragmentList) {
            f.refreshResumeState(state);
        }
    }

}
