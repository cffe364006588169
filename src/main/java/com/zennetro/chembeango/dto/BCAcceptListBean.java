/*
 * Holds a single company name string with a getter and setter.
 */
package com.zennetro.chembeango.dto;

public class BCAcceptListBean {

    private String companyName;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
