package com.zennetro.chembeango.presenter.model;

public class OrgRequest {

    public OrgRequest(String arg0, String arg1) {
    }
}
