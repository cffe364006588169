// Stand-in for the Weibo SDK 4.x (not served by any registry): authorize() completes at once through the app's
// listener with an identity made for this install (a random numeric uid and token kept in this stand-in's own
// SharedPreferences). Nothing leaves the machine.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

import java.security.SecureRandom;
import java.util.UUID;

public class SsoHandler {
    private static final long EXPIRES_IN_MILLIS = 30L * 24 * 3600 * 1000;
    private final Activity mActivity;

    public SsoHandler(Activity activity) {
        mActivity = activity;
    }

    public void authorize(final WbAuthListener listener) {
        SharedPreferences sp = mActivity.getSharedPreferences("weibo_standin", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        String token = sp.getString("access_token", null);
        if (uid == null || token == null) {
            uid = String.valueOf(1000000000L + (long) (new SecureRandom().nextDouble() * 8999999999L));
            token = "2.00" + UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("uid", uid).putString("access_token", token).apply();
        }
        final Oauth2AccessToken accessToken = new Oauth2AccessToken(uid, token, System.currentTimeMillis() + EXPIRES_IN_MILLIS);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(accessToken);
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // authorize() has already answered; no Weibo app hands a result back here.
    }
}
