/*
 * Shows the image from the "url" extra, loaded by Glide into iv, and uses the "title" extra as the
 * toolbar title when present. The back arrow finishes the screen.
 */
package com.zennetro.chembeango.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 显示一张图片：extra "url"，标题 extra "title"
 */
@EActivity(R.layout.fragment_image)
public class ImageActivity extends BaseActivity {
    @ViewById
    ImageView iv;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;

    @AfterViews
    public void init() {
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String title = getIntent().getStringExtra("title");
        // Without a title extra, the layout's own toolbar text stays.
        if (title != null) {
            toolbar_title.setText(title);
        }
        // Glide ties the load to this activity, so it stops when the activity is destroyed.
        Glide.with(this).load(getIntent().getStringExtra("url")).into(iv);
    }
}
