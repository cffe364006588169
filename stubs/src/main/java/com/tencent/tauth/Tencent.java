// Stand-in for the QQ open SDK (com.tencent.tauth, not served by any registry): login completes at once through
// the app's listener with an identity made for this install (a random open id and token kept in this stand-in's
// own SharedPreferences), in the JSON form QQ returns. Nothing leaves the machine.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private static final String EXPIRES_IN = "7776000";
    private final Context mContext;
    private final QQToken mToken = new QQToken();

    private Tencent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // login() has already answered; no QQ app hands a result back here.
        return false;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        SharedPreferences sp = mContext.getSharedPreferences("tencent_qq_standin", Context.MODE_PRIVATE);
        String openId = sp.getString("openid", null);
        String token = sp.getString("access_token", null);
        if (openId == null || token == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            sp.edit().putString("openid", openId).putString("access_token", token).apply();
        }
        final JSONObject values = new JSONObject();
        try {
            values.put("ret", 0);
            values.put("openid", openId);
            values.put("access_token", token);
            values.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
        return 0;
    }

    public void logout(Context context) {
        mToken.setAccessToken(null, "0");
        mToken.setOpenId(null);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public boolean isSessionValid() {
        return mToken.isSessionValid();
    }

    public QQToken getQQToken() {
        return mToken;
    }
}
