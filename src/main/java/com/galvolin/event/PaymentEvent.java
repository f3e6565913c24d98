package com.galvolin.event;

/**
 * Codes: 0 success, 1 cancelled, 2 no active user, 3 failed, 4 server error, 5 processing.
 */
public class PaymentEvent extends Event {
    private final int code;
    private final String orderId;
    private final String tradeNo;

    public PaymentEvent(int code, String orderId, String tradeNo) {
        this.code = code;
        this.orderId = orderId;
        this.tradeNo = tradeNo;
    }

    public int getCode() {
        return code;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTradeNo() {
        return tradeNo;
    }
}
