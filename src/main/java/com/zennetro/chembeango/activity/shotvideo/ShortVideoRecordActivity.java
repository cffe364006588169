package com.zennetro.chembeango.activity.shotvideo;

import android.content.Intent;
import android.os.Bundle;

import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.chat.TempDatas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 短视频拍摄：录制器放进 TempDatas 供发布页存草稿；视频取自系统的拍摄/选择，
 * 复制到缓存目录后进入预览页（带 filePath 和草稿标志 draft）。发布或存草稿后由发布页关闭本页
 */
public class ShortVideoRecordActivity extends BaseActivity {
    private static final int RECORD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TempDatas.shortVideoRecorder = new PLShortVideoRecorder();
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            startActivityForResult(Intent.createChooser(intent, null), RECORD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RECORD) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        File file = new File(getCacheDir(), "shortvideo_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            showToast(getString("operation_failed"));
            finish();
            return;
        }
        Intent intent = new Intent(THIS, ShortVideoRecordBackActivity.class);
        intent.putExtra("filePath", file.getAbsolutePath());
        intent.putExtra("draft", getIntent().getStringExtra("draft"));
        startActivity(intent);
    }
}
