/*
 * Request body that links an organisation name to a user's email, phone, username and password.
 * All five fields are set once in the constructor and have no getters.
 */
package com.zennetro.chembeango.presenter.model;

public class BindOrgWithUserRequest {

    private String email;
    private String phone;
    private String orgName;
    private String password;
    private String username;

    public BindOrgWithUserRequest(String email, String phone, String orgName, String password, String username) {
        this.email = email;
        this.phone = phone;
        this.orgName = orgName;
        this.password = password;
        this.username = username;
    }
}
