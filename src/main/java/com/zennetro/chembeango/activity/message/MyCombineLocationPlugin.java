/*
 * Runs as an extension-bar plugin. A tap binds the shared LocationManager to the current
 * conversation and registers a one-shot listener. When a location arrives, the listener builds a
 * LocationMessage from the coordinates and a province, city and street string, then sends it to
 * the same target. Its labels are resolved from the language saved in shared preferences.
 */
package com.zennetro.chembeango.activity.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.util.CommonUtils;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.location.AMapLocationInfo;
import io.rong.imkit.plugin.location.IMyLocationChangedListener;
import io.rong.imkit.plugin.location.LocationManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

/**
 * 会话扩展栏的“位置”：取当前位置，发送位置消息；没有定位时提示无法定位
 */
public class MyCombineLocationPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_ext_plugin_image_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return getString(context, "location");
    }

    @Override
    public void onClick(final Fragment currentFragment, final RongExtension extension) {
        final Context context = currentFragment.getActivity();
        // Binds the manager to this conversation before the listener is set, so the callback works
        // against the right conversation.
        LocationManager.getInstance().bindConversation(context, extension.getConversationType(), extension.getTargetId());
        LocationManager.getInstance().setMyLocationChangedListener(new IMyLocationChangedListener() {
            @Override
            public void onMyLocationChanged(AMapLocationInfo locationInfo) {
                // The listener clears itself on its first call, so one tap sends at most one
                // message, and later updates are ignored.
                LocationManager.getInstance().setMyLocationChangedListener(null);
                if (locationInfo == null) {
                    // A null location shows a toast made of the localized "location" text followed
                    // by ": -".
                    Toast.makeText(context, getString(context, "location") + ": -", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The parts are joined with no separator, so "A", "B" and "C" give "ABC"; a null
                // part appears as the text "null".
                String poi = locationInfo.getProvince() + locationInfo.getCity() + locationInfo.getStreet();
                LocationMessage content = LocationMessage.obtain(locationInfo.getLat(), locationInfo.getLng(), poi, null);
                // The localized "location" text is passed as the push content. The callback is
                // null, so the outcome of sending is not observed.
                RongIM.getInstance().sendMessage(Message.obtain(extension.getTargetId(), extension.getConversationType(), content),
                        getString(context, "location"), null, (IRongCallback.ISendMessageCallback) null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private String getString(Context context, String key) {
        // Reads "language" from the "chembean" preferences, using "en" when it is unset, and
        // resolves the resource id through CommonUtils.getStringResId with the key and that
        // language.
        String language = context.getSharedPreferences("chembean", Context.MODE_PRIVATE).getString("language", "en");
        return context.getString(CommonUtils.getStringResId(context, key, language));
    }
}
