/*
 * Hosts the shop's home, cart and order fragments, all declared in the layout, and switches
 * between them with a three-tab bottom bar. A switch hides every fragment and then shows the one
 * at the selected index. The array order home, cart, orders must match the tab order, since tab
 * positions index the array directly. An OrderShowEvent posted on the EventBus jumps to the orders
 * tab. Public methods forward refresh requests to the cart or order fragment, and pass onWXpayResp
 * and onWxPayError on to the order fragment.
 */
package com.zennetro.chembeango.activity.shop;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.fragment.shop.ShopCarFragment;
import com.zennetro.chembeango.fragment.shop.ShopHomeFragment;
import com.zennetro.chembeango.fragment.shop.ShopOrderFragment;
import com.zennetro.chembeango.presenter.model.OrderShowEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopHomeActivity extends BaseActivity2 {

    private BottomNavigationBar bottomNavigationBar;

    private Fragment[] fragments;// fragment数组
    private ShopHomeFragment shopHomeFragment;
    private ShopCarFragment shopCarFragment;
    private ShopOrderFragment shopOrderFragment;

    private BottomNavigationItem shopHomeImem;
    private BottomNavigationItem shopCarItem;
    private BottomNavigationItem shopOrderItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_shop_home);
        initFragments();
        // Shows the home fragment to match setFirstSelectedPosition(0) in the bottom bar.
        setFragmentIndicator(0);
    }

    @Override
    protected void initData() {

    }
    private void initFragments(){
        // The fragments are looked up by id, not created here, so the layout must contain all
        // three.
        fragments = new Fragment[3];
        fragments[0] = getSupportFragmentManager().findFragmentById(R.id.shopHomeFragment);
        fragments[1] = getSupportFragmentManager().findFragmentById(R.id.shopCarFragment);
        fragments[2] = getSupportFragmentManager().findFragmentById(R.id.shopOrderFragment);

        shopHomeFragment = (ShopHomeFragment) fragments[0];
        shopCarFragment = (ShopCarFragment) fragments[1];
        shopOrderFragment = (ShopOrderFragment) fragments[2];
        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottomNavigationBar);
        // initBottomBar also registers this activity with EventBus, so events can only arrive
        // after the bar and fragments are ready.
        initBottomBar();

    }
    /**
     * Jumps to the orders fragment and marks the orders tab as selected in the bottom bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseWhichPos(OrderShowEvent event) {
        // selectTab with false does not call the tab listener, so the fragment switch is done
        // explicitly on the next line.
        bottomNavigationBar.selectTab(2, false);
        setFragmentIndicator(2);
    }

    private void setFragmentIndicator(int position){
        FragmentManager fm = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();

        // Hiding all three before showing one leaves exactly one visible, whichever was shown
        // before.
        transaction.hide(fragments[0]);
        transaction.hide(fragments[1]);
        transaction.hide(fragments[2]);

        transaction.show(fragments[position]);
        // commitAllowingStateLoss lets the switch run even after the activity's state has been
        // saved, such as when an event arrives in the background; such a change can be lost if the
        // state is later restored.
        transaction.commitAllowingStateLoss();

        switch (position){
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the subscription made at the end of initBottomBar.
        EventBus.getDefault().unregister(this);
    }

    public void initBottomBar(){
        showLog("initBottomBar");
        bottomNavigationBar.clearAll();//直接清理掉所有的东西
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);//设置底部样式
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        shopHomeImem = new BottomNavigationItem(R.mipmap.shop_home_bottom,getString("home")).setActiveColorResource(R.color.themeColor);
        shopCarItem = new BottomNavigationItem(R.mipmap.shop_cart_bottom,getString("shop_car")).setActiveColorResource(R.color.themeColor);
        shopOrderItem = new BottomNavigationItem(R.mipmap.shop_order_bottom,getString("order")).setActiveColorResource(R.color.themeColor);
        bottomNavigationBar.addItem(shopHomeImem)
                .addItem(shopCarItem)
                .addItem(shopOrderItem)
                .setFirstSelectedPosition(0)
                .initialise();
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                setFragmentIndicator(position);
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
                // Reselecting the home tab scrolls the home fragment back to the top; reselecting
                // the other tabs does nothing.
                if(position==0) {
                    shopHomeFragment.scroolToTop();
                }
            }
        });
        // Registration here, paired with onDestroy, means chooseWhichPos runs on the main thread
        // only while this activity is alive.
        EventBus.getDefault().register(this);
    }
    /**
     * Each of these forwards to the matching fragment field set in initFragments.
     */
    public void refreshCart() {
        shopCarFragment.refresh();
    }
    public void refreshOrders() {
        shopOrderFragment.refresh();
    }
    public void onWXpayResp() {
        shopOrderFragment.onWXpayResp();
    }
    public void onWxPayError() {
        shopOrderFragment.onWxPayError();
    }

}
