/*
 * Hosts the separation experiment fragment under a toolbar and adds a right-hand toolbar image
 * that only posts a ToggleDrawerEvent on the default EventBus. Both the toolbar navigation arrow
 * and the hardware back key open the same yes/no dialog, and confirming posts a DoFinishEvent
 * instead of calling finish(). On destroy it clears the sticky CleanPipeEvent so subscribers that
 * register later no longer receive it.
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
import com.zennetro.chembeango.presenter.model.event.DoFinishEvent;

import org.greenrobot.eventbus.EventBus;

public class RestoreT4Activity extends BaseToolBarAndSwipeBackActivity {

	@Override
	public void initMainFragment() {
		// The fragment's toolbar title comes from the separation_experiment string resource.
		setMainFragment(new RestoreT4SeaprtDuringFragment_(), getString(R.string.separation_experiment));
		toolbar_rightImage.setVisibility(View.VISIBLE);
		Glide.with(this).load(R.drawable.show_drawer).centerCrop().into(toolbar_rightImage);
		toolbar_rightImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity does not open the drawer itself; the drawer_layout belongs to the
				// fragment's view, so the toggle only happens if a subscriber handles this event.
				EventBus.getDefault().post(new ToggleDrawerEvent());
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This is set on every onStart and replaces any navigation listener set earlier, so the
		// arrow always asks before leaving.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(RestoreT4Activity.this);
				sweetAlertDialog.setContentText(getString(R.string.whether_exit)).setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						// Closing is left to whatever subscribes to DoFinishEvent; without a
						// subscriber, confirming only dismisses the dialog.
						EventBus.getDefault().post(new DoFinishEvent());
						sweetAlertDialog.dismiss();
					}
				}).setCancelButton(R.string.no, null);
				sweetAlertDialog.show();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling never runs and the
		// screen stays open unless the user confirms.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
			sweetAlertDialog.setContentText(getString(R.string.whether_exit)).setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					EventBus.getDefault().post(new DoFinishEvent());
					sweetAlertDialog.dismiss();
				}
			}).setCancelButton(R.string.no, null);
			sweetAlertDialog.show();
			return true;
		} else {
			// Keys other than back keep their default handling.
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sticky events stay in EventBus after delivery, so without this removal a new subscriber
		// would still receive the last CleanPipeEvent.
		EventBus.getDefault().removeStickyEvent(CleanPipeEvent.class);
	}

}
