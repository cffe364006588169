/*
 * Shows two tabs in a ViewPager, one backed by a NewsDraftFragment and one by a
 * NewsShenHeFragment, with tab titles from the titles array. The pager adapter supplies fragments
 * from fragmentList but keeps whichever instances the FragmentManager actually attaches. Because
 * of that, refreshDraft reaches the fragments that are really on screen.
 */
package com.zennetro.chembeango.activity.news;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.fragment.home.news.NewsDraftFragment;
import com.zennetro.chembeango.fragment.home.news.NewsShenHeFragment;

import java.util.ArrayList;

public class PersonalArticleActivity extends BaseActivity2 {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Indexed by page position, so its two entries must stay in the same order as fragmentList.
     */
    private String[] titles = new String[2];

    private ArrayList<BaseFragment> fragmentList = new ArrayList<>();
    private MyFragmentPagerAdapter adapter;

    /**
     * Created eagerly so that refreshDraft can reach both tabs directly; replaced by the
     * instances the pager actually attaches, which may be restored ones.
     */
    private NewsDraftFragment draftFragment = new NewsDraftFragment();
    private NewsShenHeFragment shenHeFragment = new NewsShenHeFragment();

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
        // The title text, like the tab titles below, is given directly as Unicode escapes instead
        // of going through getString.
        setTitleText("\u4e2a\u4eba\u4e2d\u5fc3");

        tabLayout = (TabLayout) findViewById(R.id.article_tablayout);
        viewPager = (ViewPager) findViewById(R.id.article_viewpager);

        titles[0] = "\u8349\u7a3f\u7bb1";
        titles[1] = "\u5f85\u5ba1\u6838";
        // Add order fixes the positions: 0 is the draft tab and 1 is the other tab, which
        // instantiateItem relies on when casting.
        fragmentList.add(draftFragment);
        fragmentList.add(shenHeFragment);

        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // With a limit equal to the page count, both pages stay attached while swiping, so
        // refreshDraft never reaches a fragment whose views were torn down.
        viewPager.setOffscreenPageLimit(fragmentList.size());

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The tabs take their labels from getPageTitle and stay in sync with swipes.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Refreshes both tabs together; each fragment reloads its own list through its refresh method.
     */
    public void refreshDraft(){
        draftFragment.refresh();
        shenHeFragment.refresh();
    }

    class MyFragmentPagerAdapter extends FragmentPagerAdapter{

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the FragmentManager has no fragment for this position. Otherwise
            // instantiateItem returns the existing or restored one instead.
            return fragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a restored fragment rather than the one from fragmentList,
            // so the fields are updated from what it returns.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                draftFragment = (NewsDraftFragment) item;
            } else if (position == 1) {
                shenHeFragment = (NewsShenHeFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Read by setupWithViewPager for each tab's label; a position above 1 would fall
            // outside the array.
            return titles[position];
        }
    }
}
