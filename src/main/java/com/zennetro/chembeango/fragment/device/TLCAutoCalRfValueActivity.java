/*
 * Loads the image picked in TCLInfomationFragment into an ImageView and shows it in a layout with
 * an UpdateTLCView. When the user leaves through the toolbar save text or the back arrow, it posts
 * that view's getAllRfList() on EventBus, and TCLInfomationFragment's setRFListEvent turns a
 * non-empty list into RF rows.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;

import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;

import org.greenrobot.eventbus.EventBus;

public class TLCAutoCalRfValueActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    protected TextView toolbar_rightTextView2;
    UpdateTLCView updatetlcview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tlctest);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        updatetlcview = (UpdateTLCView) findViewById(R.id.updatetlcview);
        toolbar_rightTextView2 = (TextView) findViewById(R.id.toolbar_rightTextView2);
        toolbar_rightTextView2.setText(getString(R.string.save_auto));
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar_rightTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post comes after finish(). It still works because finish() only schedules
                // closing, and EventBus delivers the list to subscribers on the posting thread at
                // once.
                finish();
                EventBus.getDefault().post(updatetlcview.getAllRfList());
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                EventBus.getDefault().post(updatetlcview.getAllRfList());
            }
        });

        ImageView iv = (ImageView) findViewById(R.id.iv);
        // Reads the ImageCropBean placed under "image" by the picker callback in
        // TCLInfomationFragment.
        ImageCropBean extra = getIntent().getParcelableExtra("image");

        // Loads the uncropped original path, not the cropped file.
        Glide.
                with(this).
                load(extra.getOriginalPath()).into(iv);
    }


}
