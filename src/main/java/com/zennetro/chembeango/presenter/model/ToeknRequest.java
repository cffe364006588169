/*
 * Holds an int activeTime and five strings: login IP, cbg account, user name, password and user
 * id. Each has a plain getter and setter. Unlike several requests in this package, it does not
 * extend BaseDeviceRequest. Values are stored as given, the strings stay null until set, and
 * activeTime reads 0.
 */
package com.zennetro.chembeango.presenter.model;

public class ToeknRequest {
    private int activeTime;
    private String loginUserIp;
    private String cbgAccount;
    private String cbgUserName;
    private String cbgPassword;
    private String cbgUserId;

    public int getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(int activeTime) {
        this.activeTime = activeTime;
    }

    public String getLoginUserIp() {
        return loginUserIp;
    }

    public void setLoginUserIp(String loginUserIp) {
        this.loginUserIp = loginUserIp;
    }

    public String getCbgAccount() {
        return cbgAccount;
    }

    public void setCbgAccount(String cbgAccount) {
        this.cbgAccount = cbgAccount;
    }

    public String getCbgUserName() {
        return cbgUserName;
    }

    public void setCbgUserName(String cbgUserName) {
        this.cbgUserName = cbgUserName;
    }

    public String getCbgPassword() {
        return cbgPassword;
    }

    public void setCbgPassword(String cbgPassword) {
        this.cbgPassword = cbgPassword;
    }

    public String getCbgUserId() {
        return cbgUserId;
    }

    public void setCbgUserId(String cbgUserId) {
        this.cbgUserId = cbgUserId;
    }
}
