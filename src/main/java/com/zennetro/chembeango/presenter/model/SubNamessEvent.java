/*
 * Wraps a map from string keys to MangeSubNetWorkRequest.SubBean values. The final field keeps the
 * map that was passed in, so later changes to that map show through getNames.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.Map;

/**
 * 用于通知子用户名称
 */
public class SubNamessEvent {
    private final Map<String, MangeSubNetWorkRequest.SubBean> names;

    public Map<String, MangeSubNetWorkRequest.SubBean> getNames() {
        return names;
    }

    public SubNamessEvent(Map<String, MangeSubNetWorkRequest.SubBean> names) {
        this.names = names;
    }
}
