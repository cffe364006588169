package com.zennetro.chembeango.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zennetro.chembeango.R;

/**
 * Hosts a single main fragment under the shared toolbar. onCreate calls initMainFragment once the
 * base layout exists, then gives the toolbar a back arrow that calls onBackPressed.
 */
public abstract class BaseToolBarAndSwipeBackActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainFragment();
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void setMainFragment(Fragment fragment, String title) {
        setTitleText(title);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // add places the fragment in the base content container without removing earlier ones, so
        // each call stacks another fragment.
        transaction.add(R.id.activity_baseFl, fragment).show(fragment);
        transaction.commit();
    }

    public abstract void initMainFragment();
}
