// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): plugins of the kit's internal modules (calls, ...); this stand-in has none.
package io.rong.imkit.manager;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import java.util.ArrayList;
import java.util.List;

public class InternalModuleManager {
    private static final InternalModuleManager INSTANCE = new InternalModuleManager();

    public static InternalModuleManager getInstance() {
        return INSTANCE;
    }

    public List<IPluginModule> getInternalPlugins(Conversation.ConversationType type) {
        return new ArrayList<>();
    }
}
