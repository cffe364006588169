/*
 * Username and password pair set in the constructor; there are no getters, so Java code can read
 * them only by reflection.
 */
package com.zennetro.chembeango.presenter.model;

public class TokenRequest {

    private String username;
    private String password;

    public TokenRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
