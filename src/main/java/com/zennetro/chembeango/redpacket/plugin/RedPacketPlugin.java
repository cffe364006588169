/*
 * Adds a red-packet entry to the Rong IM chat extension panel. It supplies the panel icon and a
 * localized title, and on tap opens either the group or the private send screen, depending on the
 * current conversation type. obtainTitle looks the title up again on each call from the language
 * saved in preferences, so a language change shows up the next time the panel asks for it.
 */
package com.zennetro.chembeango.redpacket.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.redpacket.activity.SendGroupRedPacketActivity_;
import com.zennetro.chembeango.redpacket.activity.SendPrivateRedPacketActivity;
import com.zennetro.chembeango.util.CommonUtils;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class RedPacketPlugin implements IPluginModule {
    public SharedPreferences sharedPreferences;
    public String language;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context,R.drawable.selector_hongbao);
    }

    @Override
    public String obtainTitle(Context context) {
        // Both fields are overwritten on every call. The language falls back to "en" when no value
        // is stored under "language" in the "chembean" preferences file.
        sharedPreferences = context.getSharedPreferences("chembean", Context.MODE_PRIVATE);
        language = sharedPreferences.getString("language", "en");
        return context.getString(CommonUtils.getStringResId(context,"redpacket",language));
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // Only group and private conversations open a screen, with request codes 1 and 2. For any
        // other conversation type a tap does nothing. Both launches pass the target id and the
        // lower-cased conversation type name as extras.
        if (extension.getConversationType()==Conversation.ConversationType.GROUP){
            Intent intent = new Intent(currentFragment.getActivity(), SendGroupRedPacketActivity_.class);
            intent.putExtra("targetId", extension.getTargetId());
            intent.putExtra("mConversationType", extension.getConversationType().getName().toLowerCase());
            extension.startActivityForPluginResult(intent, 1, RedPacketPlugin.this);
        }else if (extension.getConversationType()==Conversation.ConversationType.PRIVATE){
            Intent intent=new Intent(currentFragment.getActivity(), SendPrivateRedPacketActivity.class);
            intent.putExtra("mConversationType", extension.getConversationType().getName().toLowerCase());
            intent.putExtra("targetId", extension.getTargetId());
            extension.startActivityForPluginResult(intent, 2, RedPacketPlugin.this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
