/*
 * Shop cart screen that hosts a ShopCarFragment with localType 1 and forwards refresh requests to
 * it.
 */
package com.zennetro.chembeango.activity.shop;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.fragment.shop.ShopCarFragment;

/**
 * 商城购物车
 */
public class ShopCartActivity extends BaseActivity {
    private ShopCarFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    protected void initView() {
        setContentView(R.layout.activity_shop_cart);
        fragment = new ShopCarFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("localType", 1);
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.shop_cart_contentFl, fragment, null);
        // Allows the commit even after the state is saved, at the cost of losing the transaction
        // if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    protected void initData() {

    }

    public void refresh() {
        // fragment is set only in initView, so this works only after onCreate has run.
        fragment.refresh();
    }

}
