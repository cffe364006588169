// Stand-in for the QQ open SDK (com.tencent.connect, not served by any registry): the user info of the signed-in
// identity, in the JSON form QQ returns (a nickname made from the open id, no picture, gender unknown).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final JSONObject info = new JSONObject();
        try {
            info.put("ret", 0);
            info.put("nickname", "QQ" + mToken.getOpenId().substring(0, 6));
            info.put("gender", "");
            info.put("figureurl_qq_2", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(info);
            }
        });
    }
}
