/*
 * Holds the custom permission name that the app's merged manifest declares.
 */
package com.zennetro.chembeango;

public final class Manifest {
    /**
     * 保存在合并的AndroidManifest.xml中的权限
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.zennetro.chembeango.permission.JPUSH_MESSAGE";
    }
}
