/*
 * Test screen built entirely in code: a CoordinatorLayout holding an AppBarLayout, with no layout
 * resource.
 */
package com.zennetro.chembeango.test;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 测试页：一个带 AppBarLayout 的 CoordinatorLayout
 */
public class CoordinatorLayoutTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoordinatorLayout root = new CoordinatorLayout(this);
        // Added with default layout params and no children of its own.
        root.addView(new AppBarLayout(this));
        setContentView(root);
    }
}
