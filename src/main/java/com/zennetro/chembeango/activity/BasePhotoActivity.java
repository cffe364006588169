/*
 * Base screen for picking one image, either by taking a photo or from the gallery, and handing its
 * local file path to the subclass through photoResult. startPhtoto shows the choice dialog. The
 * camera branch writes into a new file held in cameraFile, which survives recreation through the
 * saved instance state, and onActivityResult turns either request into a path. It also offers
 * setDelete, a clear button tied to a field's text and focus.
 */
package com.zennetro.chembeango.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.util.BitmapUtils;

import java.io.File;

/**
 * 需要拍照或从相册选图的界面：startPhtoto()选图，结果的本地路径交给photoResult(path)
 */
public abstract class BasePhotoActivity extends BaseActivity2 {
    private static final int REQUEST_CAMERA = 4001;
    private static final int REQUEST_ALBUM = 4002;
    private static final String KEY_CAMERA_FILE = "cameraFile";
    /**
     * Target file of the pending camera request. It is set only by startCamera and by restoring
     * saved state.
     */
    private File cameraFile;

    /**
     * The activity can be recreated while the camera app is in front, so the path is saved here
     * and restored below for onActivityResult.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(KEY_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString(KEY_CAMERA_FILE);
        if (path != null) {
            cameraFile = new File(path);
        }
    }

    /**
     * 选择拍照或相册
     */
    protected void startPhtoto() {
        String[] items = {getString("photo"), getString("chooseFromPhotos")};
        new AlertDialog.Builder(THIS)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            startCamera();
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(intent, REQUEST_ALBUM);
                        }
                    }
                })
                .setNegativeButton(getString("cancel"), null)
                .show();
    }

    private void startCamera() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is used instead.
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        // Named by the current time in milliseconds, so each photo gets a new file.
        cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        // The authority has to match a FileProvider declared for the app, and the write grant
        // below lets the camera app save into this content URI.
        Uri uri = FileProvider.getUriForFile(THIS, "com.zennetro.chembeango.FileProvider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // A camera result counts only if the file was actually written. A gallery result needs a
        // content URI, which is turned into a file path.
        if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.exists()) {
            photoResult(cameraFile.getAbsolutePath());
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            photoResult(BitmapUtils.getRealPathFromURI(this, data.getData()));
        }
    }

    /**
     * 选好的图片的本地路径
     */
    protected abstract void photoResult(String path);

    /**
     * 输入框有内容且有焦点时显示删除按钮，点击清空
     */
    protected void setDelete(final EditText editText, final ImageView deleteIv) {
        deleteIv.setVisibility(View.GONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only when the field is non-empty and focused. Both this
                // listener and the focus listener are needed because either change can flip that
                // condition. Clearing the text lands here with length 0 and hides the button.
                deleteIv.setVisibility(s.length() > 0 && editText.hasFocus() ? View.VISIBLE : View.GONE);
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                deleteIv.setVisibility(hasFocus && editText.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
    }

    /**
     * 是否已实名认证
     */
    protected boolean isShiMing() {
        // A missing isAuth value reads as -1, so only a stored 1 counts as authenticated.
        return sharedPreferences.getInt("isAuth", -1) == 1;
    }
}
