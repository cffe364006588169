/*
 * Hosts two tabs, buyer and supplier, in a pager that is driven by a TabPageIndicator. initView
 * fills the base class's titles and fragments lists, builds the adapter, and then binds the pager
 * and the indicator.
 */
package com.zennetro.chembeango.activity.beancart;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.TabPagerBaseActivity;
import com.zennetro.chembeango.fragment.beancart.BCTabBuyerFragment;
import com.zennetro.chembeango.fragment.beancart.BCTabSupplyFragment;
import com.zennetro.chembeango.widget.NoScrollHorizontalViewPager;
import com.viewpagerindicator.TabPageIndicator;

public class BCTabActivity extends TabPagerBaseActivity {
    private TabPageIndicator indicator;
    private NoScrollHorizontalViewPager pager;
    /**
     * tabs
     */
    private BCTabBuyerFragment buyerFg = new BCTabBuyerFragment();
    /**
     * Both fragments are created along with the activity and are reused by the pager.
     */
    private BCTabSupplyFragment supplyFg = new BCTabSupplyFragment();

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
        addContentView(R.layout.activity_bc_tab);
        setTitleText(getString("beancart"));
        setSimpleFinish();


        // Titles and fragments are added in the same order, so position 0 is the buyer tab and
        // position 1 is the supplier tab.
        titles.add(getString("buyer"));
        titles.add(getString("supplier_name"));

        fragments.add(buyerFg);
        fragments.add(supplyFg);


        adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());

        pager = (NoScrollHorizontalViewPager) findViewById(R.id.pager);
        // A limit of 2 covers both pages, so neither fragment is destroyed while the other one is
        // showing.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);

        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        // Bound after setAdapter, because the indicator builds its tabs from the pager's adapter.
        indicator.setViewPager(pager);

        // This listener does nothing for any page event.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
