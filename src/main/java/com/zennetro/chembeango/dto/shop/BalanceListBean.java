package com.zennetro.chembeango.dto.shop;

/**
 * Mutable record of an int amount, purpose text and a time string.
 */
public class BalanceListBean {

    /**
     * amount is an int here, unlike the String amounts in other classes of these packages. It
     * defaults to 0 and is limited to the int range.
     */
    private int amount;
    private String purpose;
    private String time;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
