/*
 * Read-only response with an int code and a nested data object carrying one orgName; getData is
 * null when no data was filled in.
 */
package com.zennetro.chembeango.presenter.model;

public class OrgByUserResponse {

    private DataBean data;
    private int code;

    public DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {
        private String orgName;

        public String getOrgName() {
            return orgName;
        }
    }
}
