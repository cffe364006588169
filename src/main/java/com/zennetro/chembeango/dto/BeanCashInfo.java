/*
 * Holds three int totals with getters and setters and no logic; summing them in int arithmetic
 * wraps past 2147483647, and this class does no summing itself.
 */
package com.zennetro.chembeango.dto;

public class BeanCashInfo {

    private int unclaimed;
    private int balance;
    private int pended;

    public int getUnclaimed() {
        return unclaimed;
    }

    public void setUnclaimed(int unclaimed) {
        this.unclaimed = unclaimed;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getPended() {
        return pended;
    }

    public void setPended(int pended) {
        this.pended = pended;
    }
}
