/*
 * Hosts the test tube rack properties fragment and, on demand, stacks an adjust-robot fragment on
 * top of it. The activity registers with EventBus in onCreate. A sticky AdjustRobotEvent installs
 * the right toolbar button's click action, which starts calibration with the event's racks,
 * retitles the screen and adds AdjustRobotFragment_ to the back stack. A sticky JiaoZhunEvent
 * fires that button programmatically. The fragment field records whether the adjust fragment is
 * showing; the toolbar back arrow and the hardware back key both clear it and restore the title.
 */
package com.zennetro.chembeango.activity.device;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.fragment.device.AddAndUpdateShiGuanJiaFragment;
import com.zennetro.chembeango.fragment.device.AdjustRobotFragment_;
import com.zennetro.chembeango.presenter.RoboticArmPresenter;
import com.zennetro.chembeango.presenter.control.BaseView;
import com.zennetro.chembeango.presenter.model.JiaoZhunEvent;
import com.zennetro.chembeango.presenter.model.event.AdjustRobotEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *试管架规格
 */
public class AddAndUpdateShiGuanJiaActivity extends BaseToolBarAndSwipeBackActivity implements BaseView {
    /**
     * Null while only the main fragment is showing; this guard stops a second adjust fragment from
     * being added.
     */
    Fragment fragment;

    @Override
    public void initMainFragment() {
        setMainFragment(new AddAndUpdateShiGuanJiaFragment(), getString(R.string.test_tube_rack_properties));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky events posted before registration are delivered during register, so the handlers
        // below can run right here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                // Clearing the reference lets the next right-button click add a fresh adjust
                // fragment after the back-stack pop.
                fragment = null;
                setTitleText(getString(R.string.test_tube_rack_properties));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Sticky events outlive the activity. Removing them stops a later instance from receiving
        // these events again the moment it registers.
        EventBus.getDefault().removeStickyEvent(AdjustRobotEvent.class);
        EventBus.getDefault().removeStickyEvent(JiaoZhunEvent.class);
    }

    @Subscribe(sticky = true)
    public void setRightClick(final AdjustRobotEvent event) {
        // Each AdjustRobotEvent replaces the listener, so a click always uses the racks from the
        // latest event.
        toolbar_rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new RoboticArmPresenter().calibrationRobot(event.getRacks());
                setTitleText(getString(R.string.adjustment_robot));
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // When the fragment is already showing, the empty transaction is still committed,
                // but calibration is requested again.
                if (fragment == null) {
                    fragment = AdjustRobotFragment_.builder().build();
                    fragmentTransaction.add(R.id.activity_baseFl, fragment)
                            .addToBackStack("AdjustRobotFragment").show(fragment);
                }
                fragmentTransaction.commit();
            }
        });
    }

    @Subscribe(sticky = true)
    public void toolbar_rightTvClick(JiaoZhunEvent event) {
        // Triggers whatever listener the latest AdjustRobotEvent installed. If none has arrived
        // yet, the click has no calibration action.
        toolbar_rightTv.performClick();
    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onFailure(String error) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reset happens before super handles the key, matching the toolbar back arrow's behaviour.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            fragment = null;
            setTitleText(getString(R.string.test_tube_rack_properties));
        }
        return super.onKeyDown(keyCode, event);
    }
}
