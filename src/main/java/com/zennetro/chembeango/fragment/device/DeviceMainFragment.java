/*
 * Device home screen with two buttons, each opening a different fragment inside
 * CommonFragmentActivity with no extra data. Once its views are bound, it sets the toolbar title
 * and passes the toolbar and host activity to initToolbarNav.
 */
package com.zennetro.chembeango.fragment.device;

import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.CommonFragmentActivity;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.fragment.home.device.UDPFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_device_main)
public class DeviceMainFragment extends BaseBackFragment {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById(R.id.bt_search_device)
    Button btn_search_device;

    @Click(R.id.bt_search_device)
    void searchDevice() {
        CommonFragmentActivity.startCommonFragmentActivity(UDPFragment_.class, getContext(), null);
    }

    @Click(R.id.bt_post_error)
    void postError() {
        CommonFragmentActivity.startCommonFragmentActivity(PostDeviceErrorFragment_.class, getContext(), null);
    }

    /**
     * Runs only after the subclass has bound the views. Before that, toolbar and toolbar_title are
     * null, so this setup cannot move into a constructor or onCreate.
     */
    @AfterViews
    void afViews() {
        toolbar_title.setText(getString(R.string.device));
        // The cast assumes the hosting activity is a BaseActivity; any other host throws
        // ClassCastException here.
        initToolbarNav(toolbar, (BaseActivity) getActivity());
    }
}
