/*
 * Asks the system, on first creation only, to let the user pick one or more images, then turns the
 * reply into an ArrayList of Uris and finishes. Only a RESULT_OK reply that carries data calls
 * setResult; a cancel or a null reply finishes with nothing set, so the caller sees
 * RESULT_CANCELED.
 */
package com.zennetro.chembeango.activity.beancart;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zennetro.chembeango.base.BaseActivity;

import java.util.ArrayList;

/**
 * 豆车会话里选图片：打开系统图片选择（可多选），把选中的图片 Uri 列表放在
 * "android.intent.extra.RETURN_RESULT" 里返回给插件
 */
public class BCPictureSelectorActivity extends BaseActivity {
    /**
     * Request code that pairs the chooser launch with its reply in onActivityResult.
     */
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped after recreation, such as a rotation, because the chooser is already open and
        // its reply goes to the recreated activity; launching again would stack a second chooser.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(Intent.createChooser(intent, null), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            // A multi-pick arrives in ClipData, so ClipData is checked first and getData is then
            // ignored. Picking three images gives three items and a list of three Uris.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            Intent result = new Intent();
            result.putParcelableArrayListExtra("android.intent.extra.RETURN_RESULT", uris);
            setResult(RESULT_OK, result);
        }
        // Runs for every reply to PICK, whether or not a result was set.
        finish();
    }
}
