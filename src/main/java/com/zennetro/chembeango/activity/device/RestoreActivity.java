/*
 * Hosts the separation-experiment fragment in a toolbar screen and asks for confirmation before
 * leaving by the toolbar navigation button or the back key. Confirming posts a DoFinishEvent on
 * the default EventBus instead of calling finish here, and the right toolbar image posts
 * ToggleDrawerEvent. When the activity is destroyed it removes any sticky CleanPipeEvent.
 */
package com.zennetro.chembeango.activity.device;

import android.view.KeyEvent;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.CleanPipeEvent;
import com.zennetro.chembeango.fragment.device.RestoreSeaprtDuringFragment_;
import com.zennetro.chembeango.presenter.model.event.DoFinishEvent;

import org.greenrobot.eventbus.EventBus;

public class RestoreActivity extends BaseToolBarAndSwipeBackActivity {

    @Override
    public void initMainFragment() {
        setMainFragment(new RestoreSeaprtDuringFragment_(), getString(R.string.separation_experiment));
        toolbar_rightImage.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.show_drawer).centerCrop().into(toolbar_rightImage);
        toolbar_rightImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EventBus.getDefault().post(new ToggleDrawerEvent());

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Set in onStart, so the confirmation listener is attached again each time the activity
        // becomes visible.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialog dialog = new SweetAlertDialog(RestoreActivity.this);
                dialog.setContentText(getString(R.string.whether_exit))
                        .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                EventBus.getDefault().post(new DoFinishEvent());
                                dialog.dismiss();
                            }
                        }).setCancelButton(R.string.no, null);
                dialog.show();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the default back handling does not close
        // the screen; any other key goes to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            SweetAlertDialog dialog = new SweetAlertDialog(this);
            dialog.setContentText(getString(R.string.whether_exit))
                    .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            EventBus.getDefault().post(new DoFinishEvent());
                            dialog.dismiss();
                        }
                    }).setCancelButton(R.string.no, null);
            dialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sticky events are delivered again to new subscribers, so removing it stops a later
        // screen from receiving this run's CleanPipeEvent.
        EventBus.getDefault().removeStickyEvent(CleanPipeEvent.class);
    }


}
