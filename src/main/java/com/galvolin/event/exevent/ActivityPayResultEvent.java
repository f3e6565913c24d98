package com.galvolin.event.exevent;

import com.galvolin.event.Event;

/**
 * Result of the pay page: 0 success, 1 failed, 4 processing, 5 cancelled.
 */
public class ActivityPayResultEvent extends Event {
    private final int resultCode;
    private final String orderId;
    private final String productId;

    public ActivityPayResultEvent(int resultCode, String orderId, String productId) {
        this.resultCode = resultCode;
        this.orderId = orderId;
        this.productId = productId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }
}
