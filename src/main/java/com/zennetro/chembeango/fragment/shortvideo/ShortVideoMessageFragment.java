/*
 * Shows a fragment that inflates the fragment_shop_car layout on first use and returns the cached
 * view afterwards.
 */
package com.zennetro.chembeango.fragment.shortvideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.BaseFragment;

public class ShortVideoMessageFragment extends BaseFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView comes from BaseFragment; once set, it is returned as is and the layout is
        // not inflated again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_shop_car, null, true);
        }
        return contentView;
    }
}
