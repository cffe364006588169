/*
 * Read-only response carrying a single int code, which stays 0 if never filled.
 */
package com.zennetro.chembeango.presenter.model;

public class SetCenterAndBackDBResponse {

    private int code;

    public int getCode() {
        return code;
    }
}
