/*
 * Records one invitation: two reward values, a status, a time and a user number. All five are held
 * as strings, so no numeric or date format is enforced here.
 */
package com.zennetro.chembeango.dto;

public class Invitation {

    private String rewardB;
    private String rewardC;
    /**
     * The status is free text, and nothing here limits it to a fixed set of values.
     */
    private String status;
    private String time;
    private String userNumber;

    public String getRewardB() {
        return rewardB;
    }

    public void setRewardB(String rewardB) {
        this.rewardB = rewardB;
    }

    public String getRewardC() {
        return rewardC;
    }

    public void setRewardC(String rewardC) {
        this.rewardC = rewardC;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }
}
