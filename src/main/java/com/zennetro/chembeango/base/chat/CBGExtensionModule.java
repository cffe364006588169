/*
 * Supplies the chat input bar's plugin list for each conversation and otherwise passes each
 * lifecycle callback straight to the default module. getPluginModules probes for optional location
 * and speech classes and collects the built-in plugins. It then clears the list and returns only
 * the image plugin, plus the location and red-packet plugins when type is 0 or 1.
 */
package com.zennetro.chembeango.base.chat;

import android.util.Log;

import com.zennetro.chembeango.activity.message.MyCombineLocationPlugin;
import com.zennetro.chembeango.redpacket.plugin.RedPacketPlugin;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.manager.InternalModuleManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class CBGExtensionModule extends DefaultExtensionModule {
    /**
     * Selects the plugin set in getPluginModules; 0 and 1 give the same result, and any other
     * value leaves only the image plugin.
     */
    private int type = 0;

    public void setType(int i) {
        type = i;
    }

    public void onInit(String appKey) {
        super.onInit(appKey);
    }

    public void onConnect(String s) {
        super.onConnect(s);
    }

    public void onAttachedToExtension(RongExtension extension) {
        super.onAttachedToExtension(extension);
    }

    public void onDetachedFromExtension() {
        Log.i("aaa", "CBGExtensionModule : onDetachedFromExtension");
        super.onDetachedFromExtension();
    }

    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        ArrayList pluginModules = new ArrayList();
        ImagePlugin imagePlugin = new ImagePlugin();
        FilePlugin filePlugin = new FilePlugin();
        pluginModules.add(imagePlugin);
        try {
            Class.forName("com.amap.api.netlocation.AMapNetworkLocationClient");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(conversationType.equals(Conversation.ConversationType.GROUP) || conversationType.equals(Conversation.ConversationType.DISCUSSION) || conversationType.equals(Conversation.ConversationType.PRIVATE)) {
            pluginModules.addAll(InternalModuleManager.getInstance().getInternalPlugins(conversationType));
        }
        try {
            // Creates the speech plugin by reflection only if the speech SDK class loads; any
            // failure is printed and skipped.
            if(Class.forName("com.iflytek.cloud.SpeechUtility") != null) {
                pluginModules.add((IPluginModule) Class.forName("io.rong.recognizer.RecognizePlugin").getConstructor(new Class[0]).newInstance(new Object[0]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyCombineLocationPlugin combineLocationPlugin = new MyCombineLocationPlugin();
        // The list returned is the one built from here on, so the entries added above do not reach
        // the caller.
        pluginModules.clear();
        pluginModules.add(imagePlugin);
        // Example: with type 2 the switch matches nothing and the input bar gets just the image
        // plugin.
        switch (type) {
            case 0:
                pluginModules.add(combineLocationPlugin);
                pluginModules.add(new RedPacketPlugin());
                break;
            case 1:
                pluginModules.add(combineLocationPlugin);
                pluginModules.add(new RedPacketPlugin());
                break;
        }

        return pluginModules;
    }

    public List<IEmoticonTab> getEmoticonTabs() {
        return super.getEmoticonTabs();
    }
}
