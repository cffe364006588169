/*
 * Adds an image-picking entry to the chat extension panel, with a drawable icon and a fixed title.
 * On click it checks storage read permission, records the current conversation type and target id,
 * and launches the picture selector activity through the extension so the result returns to this
 * plugin.
 */
package com.zennetro.chembeango.base.chat.plugin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.beancart.BCPictureSelectorActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.model.Conversation;

public class BCImagePlugin implements IPluginModule {
    /**
     * Set only in onClick, just before the selector is launched, so they describe the conversation
     * of the latest pick.
     */
    String targetId;
    Conversation.ConversationType conversationType;
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_ext_plugin_image_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "BC图片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // The selector is launched only when the permission check returns true; otherwise the
        // click does nothing further here.
        if (PermissionCheckUtil.requestPermissions(currentFragment, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
            Intent intent = new Intent(currentFragment.getActivity(), BCPictureSelectorActivity.class);
            conversationType = extension.getConversationType();
            targetId = extension.getTargetId();
            // Request code 25 tags the result as coming from this plugin's launch.
            extension.startActivityForPluginResult(intent, 25, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
