/*
 * Hosts a five-tab order screen in which each tab is its own ShopOrderTypeFragment, built with a
 * type from 1 to 5. A click on a tab label calls showFragment, which greys every label, highlights
 * the chosen one and swaps that tab's fragment into the content container through the child
 * fragment manager. The view is inflated once and cached. The fragment registers with EventBus
 * when it is built and unregisters in onDestroy; any OrderShowEvent sends the screen back to tab
 * 1. refresh and the two payment-result methods pass calls from outside down to the tab fragments.
 */
package com.zennetro.chembeango.fragment.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.MyFragmentPagerAdapter;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.presenter.model.OrderShowEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Des:商城我的订单
 */

public class ShopOrderFragment extends BaseFragment implements View.OnClickListener{
    private TextView type1Tv,type2Tv,type3Tv,type4Tv,type5Tv;
    private ArrayList<Fragment> list = new ArrayList<>();
    private MyFragmentPagerAdapter adapter;
    protected TextView toolbar_title;

    /**
     * One fragment per tab, kept for the life of this fragment so switching tabs reuses the same
     * instance.
     */
    private ShopOrderTypeFragment type1Fg,type2Fg,type3Fg,type4Fg,type5Fg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and wires the view only once per instance; later calls return the cached view,
        // so EventBus registration in initView also happens only once.
        if(contentView==null) {
            contentView = inflater.inflate(R.layout.fragment_shop_order, null, true);
            initData();
            initView();
        }
        return contentView;
    }

    private void initData() {
    }

    private void initView() {
        toolbar_title=(TextView)findViewById(R.id.toolbar_title);
        type1Tv=(TextView)findViewById(R.id.ordre_type1Tv);
        type2Tv=(TextView)findViewById(R.id.ordre_type2Tv);
        type3Tv=(TextView)findViewById(R.id.ordre_type3Tv);
        type4Tv=(TextView)findViewById(R.id.ordre_type4Tv);
        type5Tv=(TextView)findViewById(R.id.ordre_type5Tv);
        toolbar_title.setText("订单状态");
        toolbar_title.setVisibility(View.VISIBLE);
        type1Fg=new ShopOrderTypeFragment();
        type2Fg=new ShopOrderTypeFragment();
        type3Fg=new ShopOrderTypeFragment();
        type4Fg=new ShopOrderTypeFragment();
        type5Fg=new ShopOrderTypeFragment();
        list.add(type1Fg);
        list.add(type2Fg);
        list.add(type3Fg);
        list.add(type4Fg);
        list.add(type5Fg);
        // Type values match the tab order, so tab n shows the orders of type n.
        type1Fg.setType(1);
        type2Fg.setType(2);
        type3Fg.setType(3);
        type4Fg.setType(4);
        type5Fg.setType(5);
        adapter = new MyFragmentPagerAdapter(getFragmentManager(), list);
        // Opens on tab 1 before the click listeners are attached.
        showFragment(1);
        type1Tv.setOnClickListener(this);
        type2Tv.setOnClickListener(this);
        type3Tv.setOnClickListener(this);
        type4Tv.setOnClickListener(this);
        type5Tv.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseWhichPos(OrderShowEvent event){
        showFragment(1);
    }

    private void showFragment(int type) {
        // All labels are greyed first, so exactly one is highlighted after a valid type. A type
        // outside 1 to 5 leaves every label grey and the content unchanged.
        resetTexts();
        if(type==1){
            type1Tv.setTextColor(Color.parseColor("#1C94EA"));
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft2 = fm.beginTransaction();
            // Replace rather than add, so the container holds only the current tab's fragment.
            ft2.replace(R.id.shop_order_contentFl,type1Fg);
            ft2.commit();
        }else if(type==2){
            type2Tv.setTextColor(Color.parseColor("#1C94EA"));
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft2 = fm.beginTransaction();
            ft2.replace(R.id.shop_order_contentFl,type2Fg);
            ft2.commit();
        }else if(type==3){
            type3Tv.setTextColor(Color.parseColor("#1C94EA"));
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft2 = fm.beginTransaction();
            ft2.replace(R.id.shop_order_contentFl,type3Fg);
            ft2.commit();
        }else if(type==4){
            type4Tv.setTextColor(Color.parseColor("#1C94EA"));
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft2 = fm.beginTransaction();
            ft2.replace(R.id.shop_order_contentFl,type4Fg);
            ft2.commit();
        }else if(type==5){
            type5Tv.setTextColor(Color.parseColor("#1C94EA"));
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft2 = fm.beginTransaction();
            ft2.replace(R.id.shop_order_contentFl,type5Fg);
            ft2.commit();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ordre_type1Tv:
                showFragment(1);
                break;
            case R.id.ordre_type2Tv:
                showFragment(2);
                break;
            case R.id.ordre_type3Tv:
                showFragment(3);
                break;
            case R.id.ordre_type4Tv:
                showFragment(4);
                break;
            case R.id.ordre_type5Tv:
                showFragment(5);
                break;
            default:
                break;
        }
    }

    private void resetTexts() {
        type1Tv.setTextColor(Color.parseColor("#999999"));
        type2Tv.setTextColor(Color.parseColor("#999999"));
        type3Tv.setTextColor(Color.parseColor("#999999"));
        type4Tv.setTextColor(Color.parseColor("#999999"));
        type5Tv.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Forwards to all five tabs, including those not currently shown.
     */
    public void refresh(){
        type1Fg.refresh();
        type2Fg.refresh();
        type3Fg.refresh();
        type4Fg.refresh();
        type5Fg.refresh();
    }

    public void onWXpayResp() {
        // Only tabs 1 and 2 receive this result; tabs 3 to 5 are not notified.
        type1Fg.onWXpayResp();
        type2Fg.onWXpayResp();
    }

    public void onWxPayError() {
        // Same split as onWXpayResp: only the first two tabs get the error.
        type1Fg.onWxPayError();
        type2Fg.onWxPayError();
    }
}
