/*
 * Shows one switch for the lamp and keeps it in step with the device through a presenter and
 * EventBus. After the view exists, the fragment registers for events and asks for the current
 * state. A state reply sets the switch, a user toggle sends 1 or 0, and a failure event flips the
 * switch back. Events are received only from onViewCreated until onDestroyView.
 */
package com.zennetro.chembeango.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.presenter.DeuteriumLampPresenter;
import com.zennetro.chembeango.presenter.model.ViewModel.PumpResponse;
import com.zennetro.chembeango.presenter.model.event.MinsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备维护里的氘灯开关：进入时读取状态（595），切换时发送新状态（596），失败时恢复开关
 */
public final class DeuteriumLampFragment_ extends BaseFragment {
    private final DeuteriumLampPresenter presenter = new DeuteriumLampPresenter();
    private Switch lampSwitch;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        lampSwitch = new Switch(getContext());
        // 16dp in pixels, e.g. a density of 2.0 gives 32 px of padding on each side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        lampSwitch.setPadding(pad, pad, pad, pad);
        lampSwitch.setText(R.string.deuterium_lamp_switch);
        lampSwitch.setOnCheckedChangeListener(listener);
        return lampSwitch;
    }

    /**
     * Kept in a field so showState can detach and reattach this same instance.
     */
    private final CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            presenter.changeControlPump(isChecked ? 1 : 0);
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        presenter.getControlPumpState();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void showState(boolean on) {
        // The listener is removed while setting the state, so a change made by code does not send
        // a command back to the device.
        lampSwitch.setOnCheckedChangeListener(null);
        lampSwitch.setChecked(on);
        lampSwitch.setOnCheckedChangeListener(listener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLampState(PumpResponse response) {
        showState(response.getLampState() == 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeFailed(MinsEvent event) {
        // Inverting the current check undoes the toggle whose command failed, again without
        // sending a new command.
        showState(!lampSwitch.isChecked());
        Toast.makeText(getContext(), R.string.open_daodeng_error, Toast.LENGTH_SHORT).show();
    }
}
