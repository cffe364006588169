/*
 * Hosts SeparationDuringFragment_ as the main page of the separation run, with a toolbar drawer
 * icon that posts ToggleDrawerEvent. The toolbar arrow and the back key both ask for confirmation
 * and then post DoFinishEvent rather than finishing the activity here, leaving the close to
 * whichever subscriber handles that event. On destroy it clears the sticky events on the default
 * EventBus.
 */
package com.zennetro.chembeango.activity.device;

import android.view.KeyEvent;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.CleanPipeEvent;
import com.zennetro.chembeango.fragment.device.SeparationDuringFragment_;
import com.zennetro.chembeango.presenter.model.FirstPointAboutRongJiEvent;
import com.zennetro.chembeango.presenter.model.RongjiNames;
import com.zennetro.chembeango.presenter.model.event.DoFinishEvent;

import org.greenrobot.eventbus.EventBus;

public class SeparationDuringActivity extends BaseToolBarAndSwipeBackActivity {

    @Override
    public void initMainFragment() {
        setMainFragment(new SeparationDuringFragment_(), getString(R.string.separation_experiment));
        toolbar_rightImage.setVisibility(View.VISIBLE);
        // Glide loads the drawer icon into the inherited right toolbar image, center-cropped to
        // fill it.
        Glide.with(SeparationDuringActivity.this).load(R.drawable.show_drawer).centerCrop().into(toolbar_rightImage);
        toolbar_rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new
                        ToggleDrawerEvent());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart, so each time the activity returns to the foreground this replaces any
        // navigation listener set earlier, including one set during initMainFragment.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SeparationDuringActivity.this);
                sweetAlertDialog.setContentText(getString(R.string.whether_exit))
                        .setConfirmButton(R.string.yes_, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                EventBus.getDefault().post(new DoFinishEvent());
                                sweetAlertDialog.dismiss();
                            }
                        }).setCancelButton(R.string.no,null);
                sweetAlertDialog.show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed; returning true stops the default back handling, so the
        // screen stays until DoFinishEvent is handled.
        if (event.getKeyCode() == event.KEYCODE_BACK) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
            sweetAlertDialog.setContentText(getString(R.string.whether_exit))
                    .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            EventBus.getDefault().post(new DoFinishEvent());
                            sweetAlertDialog.dismiss();
                        }
                    }).setCancelButton(R.string.no,null);
            sweetAlertDialog.show();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The three named removals are followed by removeAllStickyEvents, which clears every
        // sticky event on the default bus, including ones posted by other screens.
        EventBus.getDefault().removeStickyEvent(CleanPipeEvent.class);
        EventBus.getDefault().removeStickyEvent(FirstPointAboutRongJiEvent.class);
        EventBus.getDefault().removeStickyEvent(RongjiNames.class);
        EventBus.getDefault().removeAllStickyEvents();
    }
}
