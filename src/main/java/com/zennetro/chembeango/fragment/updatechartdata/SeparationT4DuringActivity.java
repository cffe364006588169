/*
 * Shows the running separation: the main fragment is placed under a toolbar whose right icon
 * toggles a drawer through EventBus. The toolbar arrow and the back key both ask for confirmation
 * and, on "yes", post a DoFinishEvent instead of calling finish() directly. On destroy, sticky
 * EventBus events are cleared so a later run does not receive stale setup data.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import android.view.KeyEvent;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.ToggleDrawerEvent;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.CleanPipeEvent;
import com.zennetro.chembeango.presenter.model.FirstPointAboutRongJiEvent;
import com.zennetro.chembeango.presenter.model.RongjiNames;
import com.zennetro.chembeango.presenter.model.event.DoFinishEvent;

import org.greenrobot.eventbus.EventBus;

public class SeparationT4DuringActivity extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        setMainFragment(new SeparationT4DuringFragment_(), getString(R.string.separation_experiment));

        toolbar_rightImage.setVisibility(View.VISIBLE);

        // Loads the drawer icon into the right toolbar image, center-cropped.
        Glide.with(this).load(R.drawable.show_drawer).centerCrop().into(toolbar_rightImage);

        toolbar_rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity itself does not open the drawer; it only posts the toggle event.
                EventBus.getDefault().post(new ToggleDrawerEvent());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Installed in onStart, so it is set again each time the activity starts.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialog dialog = new SweetAlertDialog(SeparationT4DuringActivity.this);
                dialog.setContentText(getString(R.string.whether_exit));
                dialog.setConfirmButton(R.string.yes_, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        // Closing depends on a DoFinishEvent subscriber; this activity only posts
                        // the event.
                        EventBus.getDefault().post(new DoFinishEvent());
                        sweetAlertDialog.dismiss();
                    }
                });
                dialog.setCancelButton(R.string.no,null);
                dialog.show();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same confirmation as the toolbar arrow. Returning true consumes the back key, so the
        // base class never handles it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            SweetAlertDialog dialog = new SweetAlertDialog(SeparationT4DuringActivity.this);
            dialog.setContentText(getString(R.string.whether_exit));
            dialog.setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {

                    EventBus.getDefault().post(new DoFinishEvent());
                    sweetAlertDialog.dismiss();
                }
            });
            dialog.setCancelButton(R.string.no,null);
            dialog.show();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // After removing these three types, removeAllStickyEvents clears every remaining sticky
        // event as well. This includes the drawer and collection events posted by the setup
        // wizard.
        EventBus.getDefault().removeStickyEvent(CleanPipeEvent.class);
        EventBus.getDefault().removeStickyEvent(FirstPointAboutRongJiEvent.class);
        EventBus.getDefault().removeStickyEvent(RongjiNames.class);
        EventBus.getDefault().removeAllStickyEvents();


    }
}
