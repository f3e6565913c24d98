package com.galvolin.event.handler;

import com.galvolin.event.Handle;
import com.galvolin.event.PaymentEvent;
import com.galvolin.utils.Debug;

/**
 * Registered per pay request and answers it once. A processing result (5) has no callback of its
 * own and is only logged.
 */
public abstract class PaymentHandler extends OnceEventHandler {

    @Handle(PaymentEvent.class)
    private void onPaymentEvent(PaymentEvent event) {
        switch (event.getCode()) {
            case 0:
                onPaymentSuccess(event);
                break;
            case 1:
                onUserCancel();
                break;
            case 2:
                onUserTokenUnavailable();
                break;
            case 4:
                onServerError();
                break;
            case 5:
                Debug.i("PaymentHandler", "payment processing, orderId = " + event.getOrderId());
                break;
            default:
                onPaymentFailed();
                break;
        }
    }

    protected abstract void onPaymentSuccess(PaymentEvent paymentEvent);

    protected abstract void onPaymentFailed();

    protected abstract void onServerError();

    protected abstract void onUserCancel();

    protected abstract void onUserTokenUnavailable();
}
