package com.zennetro.chembeango.presenter;

/**
 * Immutable carrier of an order id string, fixed at construction.
 */
public class OrderIdEvent {
    private final String orderId;
    public String getOrderId() {
        return orderId;
    }
    public OrderIdEvent(String orderId) {
        this.orderId = orderId;
    }
}
