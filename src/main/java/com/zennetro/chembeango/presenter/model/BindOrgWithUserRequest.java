package com.zennetro.chembeango.presenter.model;

public class BindOrgWithUserRequest {

    public BindOrgWithUserRequest(String arg0, String arg1, String arg2, String arg3, String arg4) {
    }
}
