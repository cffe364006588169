/*
 * Inflates the shared notice list layout on first creation and returns that same view on later
 * calls; it loads no data and sets no listeners.
 */
package com.zennetro.chembeango.fragment.beancart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zennetro.chembeango.R;

public class BCNoticeListAllFragment extends BCNoticeListBaseFragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_bc_notice_list, null, true);
        }
        return contentView;
    }
}
