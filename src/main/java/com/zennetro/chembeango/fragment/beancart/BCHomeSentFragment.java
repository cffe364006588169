/*
 * Inflates the shared bean cart list layout once and returns it on every call; edit, refresh,
 * cancle and addUnread are empty overrides, so nothing is requested or shown.
 */
package com.zennetro.chembeango.fragment.beancart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zennetro.chembeango.R;

/**
 * 已寄件入口
 */
public class BCHomeSentFragment extends BCHomeBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only while contentView is null, so a recreated view reuses the first
        // one.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_bc_home_all, null, true);
        }
        return contentView;
    }

    @Override
    public void edit(boolean flag) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void cancle() {

    }

    @Override
    protected void addUnread(int unRead, int id) {

    }
}
