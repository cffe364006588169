/*
 * Runs one fixed build order for every dialog: take the activity as context, create the Dialog
 * with the subclass style, inflate and attach the layout, apply the cancel rule, then let
 * setWindowAttributes style the window. findViewById works only once that build has run, and
 * callers can attach a single extra listener that fires after the normal dismiss handling.
 */
package com.zennetro.chembeango.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

/**
 * 弹窗基类：子类给出布局、样式、能否取消，并在setWindowAttributes里设置窗口和控件
 */
public abstract class AbsDialogFragment extends DialogFragment {
    protected Context mContext;
    private View mRootView;
    private DialogInterface.OnDismissListener onDismissListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        dialog.setContentView(mRootView);
        dialog.setCancelable(canCancel());
        // canCancel is called twice, so it should return the same value each time for the back-key
        // and outside-touch settings to agree.
        dialog.setCanceledOnTouchOutside(canCancel());
        // This runs after setContentView, so the window and the inflated views already exist when
        // the subclass styles them.
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    protected abstract int getLayoutId();

    protected abstract int getDialogStyle();

    protected abstract boolean canCancel();

    protected abstract void setWindowAttributes(Window window);

    protected View findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, then the optional listener. Only one listener is kept, so setting
        // another replaces it.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
