// Stand-in for the Weibo SDK 4.x (not served by any registry): the app key, redirect URL and scope of a sign-in,
// which the on-machine sign-in of SsoHandler does not need.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
