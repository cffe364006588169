/*
 * Shows the shop message screen. The layout is inflated once and kept in contentView, so later
 * onCreateView calls return the same view. Its data, view setup and loading steps run only on that
 * first call and are empty.
 */
package com.zennetro.chembeango.fragment.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.BaseFragment;

/**
 * 商城消息
 */
public class ShopMessageFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (contentView == null){
            contentView = inflater.inflate(R.layout.fragment_shop_message,null,true);
            initData();
            initView();
            getData();
        }
        return contentView;
    }

    private void initData() {

    }

    private void initView() {

    }

    private void getData() {

    }
}
