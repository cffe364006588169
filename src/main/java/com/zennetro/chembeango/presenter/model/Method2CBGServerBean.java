/*
 * Mutable holder that pairs a MethodPostCBGRequest.MethodInfoBeanX with organization, username and
 * email strings, each with a plain getter and setter.
 */
package com.zennetro.chembeango.presenter.model;

public class Method2CBGServerBean {

    /**
     * setCompound stores the reference, so later changes to that object show through getCompound;
     * it is null until set.
     */
    private MethodPostCBGRequest.MethodInfoBeanX compound;
    private String organization;
    private String username;
    private String email;

    public MethodPostCBGRequest.MethodInfoBeanX getCompound() {
        return compound;
    }

    public void setCompound(MethodPostCBGRequest.MethodInfoBeanX compound) {
        this.compound = compound;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
