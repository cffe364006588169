// Stand-in for the Weibo SDK 4.x (not served by any registry): a sign-in error.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    private final String mErrorMessage;

    public WbConnectErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
