// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): the registered input-bar modules (the default module until the app replaces it).
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();
    private final List<IExtensionModule> modules = new ArrayList<>();
    private String appKey;

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    synchronized void init(String key) {
        appKey = key;
        if (modules.isEmpty()) registerExtensionModule(new DefaultExtensionModule());
    }

    public synchronized List<IExtensionModule> getExtensionModules() {
        return new ArrayList<>(modules);
    }

    public synchronized void registerExtensionModule(IExtensionModule module) {
        if (modules.contains(module)) return;
        modules.add(module);
        module.onInit(appKey);
    }

    public synchronized void unregisterExtensionModule(IExtensionModule module) {
        modules.remove(module);
    }
}
