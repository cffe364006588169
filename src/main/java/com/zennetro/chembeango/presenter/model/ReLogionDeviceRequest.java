/*
 * Extends BaseDeviceRequest with an int LoginType and a String UserName, both set and read through
 * plain accessors.
 */
package com.zennetro.chembeango.presenter.model;

public class ReLogionDeviceRequest extends BaseDeviceRequest {
    int LoginType;
    String UserName;

    public int getLoginType() {
        return LoginType;
    }

    public void setLoginType(int loginType) {
        LoginType = loginType;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
