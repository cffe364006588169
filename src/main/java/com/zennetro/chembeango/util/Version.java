/*
 * Returns the installed package's versionCode as a string, falling back to
 * BuildConfig.VERSION_CODE when the lookup throws or the code is zero or less.
 */
package com.zennetro.chembeango.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.zennetro.chembeango.BuildConfig;

public class Version {
    /**
     * 应用的versionCode，取不到时用编译时的版本号
     */
    public static String getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionCode > 0) {
                return String.valueOf(info.versionCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(BuildConfig.VERSION_CODE);
    }
}
