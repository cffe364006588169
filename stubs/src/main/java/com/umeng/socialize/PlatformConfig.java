// Stand-in for UMeng U-Share (not served by any registry): platform keys. Nothing is shared off this machine,
// so the keys are not needed by anything here.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
