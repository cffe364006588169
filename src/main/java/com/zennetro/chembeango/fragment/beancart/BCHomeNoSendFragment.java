/*
 * Inflates the shared bean cart list layout once and returns it on every call; the edit, refresh,
 * cancle and addUnread overrides do nothing, so this fragment loads no data.
 */
package com.zennetro.chembeango.fragment.beancart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zennetro.chembeango.R;

public class BCHomeNoSendFragment extends BCHomeBaseFragment{

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is kept, so later calls return the same view without inflating again.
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
