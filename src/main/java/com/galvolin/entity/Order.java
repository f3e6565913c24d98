package com.galvolin.entity;

import com.galvolin.manager.PaymentManager;

/**
 * A created order: the pay request it came from and the order id the server gave it.
 */
public class Order {
    private final PaymentManager.PaymentRequest request;
    private String orderId;

    public Order(PaymentManager.PaymentRequest request) {
        this.request = request;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
