/*
 * Bare AppCompatActivity that hosts SeparationDuringFragment_ in the activity_baseFl container
 * without the toolbar base class. It turns the back key into an exit prompt that posts
 * DoFinishEvent instead of finishing directly.
 */
package com.zennetro.chembeango.activity.device;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.device.SeparationDuringFragment_;
import com.zennetro.chembeango.presenter.model.event.DoFinishEvent;

import org.greenrobot.eventbus.EventBus;

public class SeparationPageAcitivty extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment);
        // On recreation the FragmentManager restores the fragment itself, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            initMainFragment();
        }
    }

    public void initMainFragment() {
        SeparationDuringFragment_ mainFr = new SeparationDuringFragment_();
        FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
        fr.add(R.id.activity_baseFl, mainFr).show(mainFr);
        fr.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the back key; other keys go to the default handling.
        if (event.getKeyCode() == event.KEYCODE_BACK) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
            sweetAlertDialog.setContentText(getString(R.string.whether_exit))
                    .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The activity does not finish itself here; closing is left to the
                            // DoFinishEvent subscriber.
                            EventBus.getDefault().post(new DoFinishEvent());
                            sweetAlertDialog.dismiss();
                        }
                    }).setCancelButton(getString(R.string.no),null);
            sweetAlertDialog.show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
