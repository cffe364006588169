// Stand-in for the Weibo SDK 4.x (not served by any registry): an access token with its user id and expiry.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String mUid;
    private final String mToken;
    private final long mExpiresTime;

    public Oauth2AccessToken(String uid, String token, long expiresTime) {
        mUid = uid;
        mToken = token;
        mExpiresTime = expiresTime;
    }

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mToken;
    }

    public long getExpiresTime() {
        return mExpiresTime;
    }

    public boolean isSessionValid() {
        return mToken != null && mToken.length() > 0 && System.currentTimeMillis() < mExpiresTime;
    }
}
