/*
 * Inflates the shared notice list layout once and keeps it in contentView, running initView only
 * on that first creation; later calls return the stored view unchanged.
 */
package com.zennetro.chembeango.fragment.beancart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zennetro.chembeango.R;

public class BCNoticeListFragment extends BCNoticeListBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_bc_notice_list, null, true);
            initView();
        }
        return contentView;
    }

    private void initView() {

    }
}
