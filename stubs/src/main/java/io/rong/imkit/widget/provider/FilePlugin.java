// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): the file plugin: picks a file (ACTION_GET_CONTENT) and sends it as a FileMessage.
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import io.rong.imkit.utilities.RongUtils;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;
import java.io.File;

/**
 * Picks the file through the system ACTION_GET_CONTENT chooser rather than the kit's own file
 * screen, and sends it with size 0 unless the chosen URI uses the file scheme.
 */
public class FilePlugin implements IPluginModule {
    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, RongUtils.resId(context, "drawable", "rc_ext_plugin_image_selector"));
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(RongUtils.resId(context, "string", "rc_plugin_file"));
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        extension.startActivityForPluginResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), 24, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        File file = "file".equals(uri.getScheme()) ? new File(uri.getPath()) : null;
        FileMessage m = FileMessage.obtain(uri.getLastPathSegment(), file == null ? 0 : file.length(), uri);
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, m), null, null, null);
    }
}
