// Stand-in for the Weibo SDK 4.x (not served by any registry): authorize() plays the Weibo app's sign-in: it asks
// the Weibo server (https://api.weibo.com/oauth2/access_token, answered by the server stand-in) for a token of the
// user of this install (an install id kept in this stand-in's own SharedPreferences) and hands it to the app's
// listener; a token still valid is reused.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SsoHandler {
    private final Activity mActivity;

    public SsoHandler(Activity activity) {
        mActivity = activity;
    }

    public void authorize(final WbAuthListener listener) {
        final SharedPreferences sp = mActivity.getSharedPreferences("weibo_standin", Context.MODE_PRIVATE);
        final Handler main = new Handler(Looper.getMainLooper());
        if (sp.getLong("expires", 0) > System.currentTimeMillis()) {
            final Oauth2AccessToken kept = new Oauth2AccessToken(sp.getString("uid", null), sp.getString("access_token", null), sp.getLong("expires", 0));
            main.post(() -> listener.onSuccess(kept));
            return;
        }
        if (!sp.contains("install")) sp.edit().putString("install", UUID.randomUUID().toString()).commit();
        final String install = sp.getString("install", null);
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL("https://api.weibo.com/oauth2/access_token").openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.getOutputStream().write(("install=" + install).getBytes(StandardCharsets.UTF_8));
                JSONObject json;
                try (InputStream in = c.getInputStream()) {
                    json = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                final Oauth2AccessToken token = new Oauth2AccessToken(json.getString("uid"), json.getString("access_token"),
                        System.currentTimeMillis() + json.getLongValue("expires_in") * 1000);
                sp.edit().putString("uid", token.getUid()).putString("access_token", token.getToken())
                        .putLong("expires", token.getExpiresTime()).commit();
                main.post(() -> listener.onSuccess(token));
            } catch (Exception e) {
                main.post(() -> listener.onFailure(new WbConnectErrorMessage(String.valueOf(e.getMessage()))));
            }
        }, "weibo-standin").start();
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // authorize() has already answered; no Weibo app hands a result back here.
    }
}
