/*
 * Fragment base that adds one helper, which puts a back arrow on a given toolbar.
 */
package com.zennetro.chembeango.base;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.BaseFragment;

/**
 * 带返回按钮标题栏的fragment
 */
public class BaseBackFragment extends BaseFragment {

    /**
     * 标题栏左边显示返回箭头，点击等同返回键
     */
    public void initToolbarNav(Toolbar toolbar, final BaseActivity activity) {
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the passed activity's back handling, so the arrow pops a fragment
                // back-stack entry before it finishes the activity.
                activity.onBackPressed();
            }
        });
    }
}
