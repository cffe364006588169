// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): the image plugin: picks an image (ACTION_GET_CONTENT) and sends it.
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import io.rong.imkit.utilities.RongUtils;
import io.rong.imkit.RongExtension;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imlib.model.Conversation;
import java.util.Collections;

public class ImagePlugin implements IPluginModule {
    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, RongUtils.resId(context, "drawable", "rc_ext_plugin_image_selector"));
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(RongUtils.resId(context, "string", "rc_plugin_image"));
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        extension.startActivityForPluginResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 23, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
            SendImageManager.getInstance().sendImages(conversationType, targetId, Collections.singletonList(data.getData()), false);
    }
}
