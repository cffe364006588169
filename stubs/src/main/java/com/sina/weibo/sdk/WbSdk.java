// Stand-in for the Weibo SDK 4.x (not served by any registry; the served 11.x has another API): nothing to set up,
// as sign-in happens on this machine.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    public static void install(Context context, AuthInfo authInfo) {
    }
}
