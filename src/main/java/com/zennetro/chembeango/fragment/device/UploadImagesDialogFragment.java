package com.zennetro.chembeango.fragment.device;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zennetro.chembeango.R;

/**
 * 代理上传图片页的帮助：说明选好的图片会上传到仪器
 */
public class UploadImagesDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.upload)
                .setMessage(R.string.tip_upload_confirm)
                .setPositiveButton(R.string.confirm, null)
                .create();
    }
}
