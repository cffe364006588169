package com.zennetro.chembeango.presenter.model;

public class TokenRequest {

    public TokenRequest(String arg0, String arg1) {
    }
}
