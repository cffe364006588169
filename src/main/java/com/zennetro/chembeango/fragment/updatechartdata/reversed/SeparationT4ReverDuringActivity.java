/*
 * Hosts the running separation fragment under a toolbar whose right icon posts ToggleDrawerEvent.
 * The toolbar back arrow and the hardware back key both ask for confirmation. On yes they post
 * DoFinishEvent rather than finishing directly. When destroyed, it clears sticky EventBus events
 * left over from the separation.
 */
package com.zennetro.chembeango.fragment.updatechartdata.reversed;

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

public class SeparationT4ReverDuringActivity extends BaseToolBarAndSwipeBackActivity {
    @Override
    public void initMainFragment() {
        // The fragment is shown with the separation experiment title.
        setMainFragment(new SeparationT4ReverDuringFragment_(),getString(R.string.separation_experiment));
        toolbar_rightImage.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.show_drawer).centerCrop().into(toolbar_rightImage);
        toolbar_rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity does not toggle a drawer itself; it only posts the event.
                EventBus.getDefault().post(new ToggleDrawerEvent());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Installed in onStart after super.onStart, so it is set again on every start.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(SeparationT4ReverDuringActivity.this);
                sweetAlertDialog.setContentText(SeparationT4ReverDuringActivity.this.getString(R.string.whether_exit));
                sweetAlertDialog.setConfirmButton(R.string.yes_, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Exit is requested by event; this activity does not call finish here.
                        EventBus.getDefault().post(new DoFinishEvent());
                        sweetAlertDialog.dismiss();
                    }
                });
                sweetAlertDialog.setCancelButton(R.string.no, null);
                sweetAlertDialog.show();

            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the default back handling never runs; other keys
        // go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(SeparationT4ReverDuringActivity.this);
            sweetAlertDialog.setContentText(SeparationT4ReverDuringActivity.this.getString(R.string.whether_exit));
            sweetAlertDialog.setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    EventBus.getDefault().post(new DoFinishEvent());
                    sweetAlertDialog.dismiss();
                }
            });
            sweetAlertDialog.setCancelButton(R.string.no, null);
            sweetAlertDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().removeStickyEvent(CleanPipeEvent.class);
        EventBus.getDefault().removeStickyEvent(FirstPointAboutRongJiEvent.class);
        EventBus.getDefault().removeStickyEvent(RongjiNames.class);
        // This also drops every other sticky event, such as the DrawerDataEvent and
        // AllCollectEvent posted during setup, so a later separation starts without them.
        EventBus.getDefault().removeAllStickyEvents();
    }
}
