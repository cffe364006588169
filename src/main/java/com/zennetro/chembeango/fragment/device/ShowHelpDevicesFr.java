/*
 * Shows a zoomable help image, choosing the Chinese or English background by the app's current
 * language.
 */
package com.zennetro.chembeango.fragment.device;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import uk.co.senab.photoview.PhotoView;

@EFragment(R.layout.only_bg)
public class ShowHelpDevicesFr extends Fragment {
    @ViewById(R.id.imageView)
    PhotoView photoView;

    @AfterViews void af() {
        // Only the exact value "zh" picks the Chinese image. Any other value, including null,
        // which TextUtils.equals tolerates, gets the English one.
        if (TextUtils.equals(CBGApplication.language, "zh")) {
            photoView.setBackgroundResource(R.mipmap.bg_zn_zh);
        }else{
            photoView.setBackgroundResource(R.mipmap.bg_zn_en);
        }
    }
}
