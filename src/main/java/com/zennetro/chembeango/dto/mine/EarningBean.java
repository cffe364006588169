package com.zennetro.chembeango.dto.mine;

/**
 * Read-only view of seven fields: orderStatus, name, orderAmount, orderCode, orederTime, profits
 * and balance. No constructor or setter here assigns them, so through this class's own methods a
 * new instance reports 0, null and false.
 */
public class EarningBean {

    private int orderStatus;
    private String name;
    private String orderAmount;
    private String orderCode;
    private String orederTime;
    private String profits;
    /**
     * balance is a primitive boolean, read through isBalance.
     */
    private boolean balance;

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getName() {
        return name;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrederTime() {
        return orederTime;
    }

    public String getProfits() {
        return profits;
    }

    public boolean isBalance() {
        return balance;
    }
}
