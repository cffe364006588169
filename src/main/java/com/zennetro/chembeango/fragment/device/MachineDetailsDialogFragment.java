package com.zennetro.chembeango.fragment.device;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.presenter.model.MachineNetWorkResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 组网里一台仪器的详情：名称、编号、角色、状态；仪器由调用方以 sticky 事件发来
 */
public class MachineDetailsDialogFragment extends DialogFragment {
    private TextView detailTv;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        detailTv = new TextView(getContext());
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        detailTv.setPadding(pad, pad, pad, pad);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.instrument)
                .setView(detailTv)
                .setPositiveButton(R.string.confirm, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showNode(MachineNetWorkResponse.NodeBean node) {
        EventBus.getDefault().removeStickyEvent(node);
        detailTv.setText(node.getInstName() + "\n" + node.getInstNum()
                + "\n" + getString(R.string.role) + ": " + node.getRole()
                + "\n" + getString(R.string.find_work_state) + ": " + node.getState());
    }
}
