package com.zennetro.chembeango.dto;

/**
 * Mutable record with a String amount, int from, id and status codes, and a String time.
 */
public class UnclaimedBeanCash {

    /**
     * amount is text, so sums need parsing. from, id and status default to 0 when unset, and that
     * cannot be told apart from an explicit 0.
     */
    private String amount;
    private int from;
    private int id;
    private int status;
    private String time;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
