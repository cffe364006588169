/*
 * Opens a fragment chosen by the launching intent inside one frame container and keeps a back
 * stack of replaced fragments. startDeviceActivity puts the target class's simple name and a JSON
 * string into the intent, and after onCreate inflates the layout, jump reads them back and builds
 * a MachineListFragment_ fed with the parsed Device list. The first fragment is remembered so that
 * pressing back on it ends the activity instead of popping back to an empty container.
 */
package com.zennetro.chembeango.activity.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.dto.Device;
import com.zennetro.chembeango.fragment.home.device.MachineListFragment_;

import java.util.List;

public class DeviceActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private Fragment firstFragment;
    private FrameLayout contentFl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_device);
        contentFl = (FrameLayout) findViewById(R.id.device_contentFl);
        fragmentManager = getSupportFragmentManager();
        jump();
    }

    @Override
    public void showFragment(Fragment addFragment) {
        // Each fragment shown replaces the container content and is pushed on the back stack, so
        // back returns to the previous one; commitAllowingStateLoss lets the commit go through
        // even after the activity state has been saved.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.device_contentFl, addFragment, null);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = fragmentManager.findFragmentById(R.id.device_contentFl);
        if (fragment == null) {
            return;
        }
        // Back from the root fragment finishes the activity, because popping its transaction would
        // leave the frame empty.
        if (fragment == firstFragment) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void jump() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String className = intent.getStringExtra("className");
        if (TextUtils.isEmpty(className)) {
            return;
        }
        if (className.equals(MachineListFragment_.class.getSimpleName())) {
            firstFragment = new MachineListFragment_();
            // The extra must be a JSON array of Device objects; fastjson parses it before the list
            // is handed to the fragment.
            List<Device> devices = JSON.parseArray(intent.getStringExtra("extra"), Device.class);
            MachineListFragment_ machineListFragment = ((MachineListFragment_) firstFragment);
            machineListFragment.setData(devices);
        }
        showFragment(firstFragment);
    }


    /**
     * Launches this activity for the given fragment class, and extra carries the JSON data that
     * jump parses for that class.
     */
    public static void startDeviceActivity(Class cls, Context context, String extra) {
        Intent intent = new Intent(context, DeviceActivity.class);
        intent.putExtra("className", cls.getSimpleName());
        intent.putExtra("extra", extra);
        context.startActivity(intent);
    }
}
