/*
 * Carries a single token string, which starts empty rather than null.
 */
package com.zennetro.chembeango.dto;

public class RyTokenBean {

    private String ryToken = "";

    public String getRyToken() {
        return ryToken;
    }

    public void setRyToken(String ryToken) {
        this.ryToken = ryToken;
    }
}
