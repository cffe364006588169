/*
 * Read-only response with an int code and a nested data object holding the token string. getData
 * is null when no data was filled in, so reading the token needs a null check first.
 */
package com.zennetro.chembeango.presenter.model;

public class TokenResponse {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
