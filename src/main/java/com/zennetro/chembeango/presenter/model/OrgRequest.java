/*
 * Pair of orgName and description, set in the constructor and not exposed by any accessor.
 */
package com.zennetro.chembeango.presenter.model;

public class OrgRequest {

    private String orgName;
    private String description;

    public OrgRequest(String orgName, String description) {
        this.orgName = orgName;
        this.description = description;
    }
}
