/*
 * Hosts the company settings fragment full-screen: initView sets a blank layout and places a new
 * CompanySettingFragment_ into its blankFl container, while initData is empty.
 */
package com.zennetro.chembeango.activity.mine;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.fragment.mine.personalInfo.CompanySettingFragment_;

public class CompanySettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    protected void initView() {
        setContentView(R.layout.activity_blank_framly);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace removes any fragment already in blankFl, so a recreated activity ends up holding
        // one fresh instance rather than a stacked copy.
        transaction.replace(R.id.blankFl, CompanySettingFragment_.newInstance());
        // Unlike commit, this does not throw if the state was already saved, though the change can
        // then be lost.
        transaction.commitAllowingStateLoss();
    }

    protected void initData() {

    }


}
