package com.zennetro.chembeango;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

/**
 * CBGApplication as Android starts it: before Application.onCreate the host creates the content
 * providers of the merged manifest, among them work-runtime's WorkManagerInitializer, which
 * Robolectric does not create. Named in robolectric.properties. Each test starts a new
 * application, while WorkManager's instance is static: it is made anew for each.
 */
public class TestCBGApplication extends CBGApplication {
    @Override
    public void onCreate() {
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(this, new Configuration.Builder().build());
        super.onCreate();
    }
}
