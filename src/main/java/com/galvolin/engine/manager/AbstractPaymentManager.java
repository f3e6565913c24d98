/*
 * Base for payment managers. requestPay records the activity and swaps the registered result
 * handler. It then either reports a missing login or passes the request to the subclass's doPay.
 * Subclasses report the outcome through the protected notify methods, each of which sends a
 * PaymentEvent with its own fixed status code through the controller's event manager, so the
 * handler registered for the current pay receives it. lastHandler is kept across calls, so at most
 * one handler from this manager stays registered.
 */
package com.galvolin.engine.manager;

import android.app.Activity;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.PaymentEvent;
import com.galvolin.event.handler.PaymentHandler;
import com.galvolin.manager.PaymentManager;

import java.lang.ref.SoftReference;

public abstract class AbstractPaymentManager implements PaymentManager {
    /**
     * A SoftReference does not keep the activity alive; the garbage collector may clear it when
     * memory runs low, which getActivityContext covers.
     */
    protected SoftReference<Activity> activityRef;
    private PaymentHandler lastHandler;

    /**
     * Called only from requestPay, and only when the session has an active user.
     */
    protected abstract void doPay(PaymentRequest paymentRequest);

    /**
     * Falls back to the controller's context when the reference is unset or cleared; the cast
     * throws ClassCastException if that context is not an Activity.
     */
    protected Activity getActivityContext() {
        Activity activity = null;
        if (activityRef != null && activityRef.get() != null)
            activity = activityRef.get();
        else
            activity = (Activity) GalvolinController.getInstance().getContext();
        return activity;
    }

    @Override
    public abstract void notifyActivityPayResult(int result, String orderId, String productId);

    protected void notifyCancelPay(String orderId) {
        GalvolinController
                .getInstance()
                .getEventManager()
                .dispatchEvent(
                        new PaymentEvent(1, orderId, null));
    }

    protected void notifyPayFailed() {
        GalvolinController
                .getInstance()
                .getEventManager()
                .dispatchEvent(
                        new PaymentEvent(3, null, null));
    }
    protected void notifyPayProcessing() {
        GalvolinController
                .getInstance()
                .getEventManager()
                .dispatchEvent(
                        new PaymentEvent(5, null, null));
    }

    protected void notifyPaySuccess(String orderId, String tradNo) {
        GalvolinController
                .getInstance()
                .getEventManager()
                .dispatchEvent(
                        new PaymentEvent(0, orderId, tradNo));
    }

    protected void notifyServerError() {
        GalvolinController
                .getInstance()
                .getEventManager()
                .dispatchEvent(
                        new PaymentEvent(4, null, null));

    }

    protected void notifyUserTokenUnavailable() {
        GalvolinController
                .getInstance()
                .getEventManager()
                .dispatchEvent(
                        new PaymentEvent(2, null,
                                null));
    }

    /**
     * The handler is registered before the login check, so it also receives the code 2 event when
     * no user is active. The previous pay's handler is dropped first, so a pay that was never
     * answered does not hear this one's result too.
     */
    @Override
    public void requestPay(Activity activityContext,
                           PaymentRequest paymentRequest, PaymentHandler paymentHandler) {
        GalvolinController.getInstance().getActivityManager().setCurrentActivity(activityContext);

        this.activityRef = new SoftReference<Activity>(activityContext);

        // When a later call passes a null handler, lastHandler keeps its old value, so the already
        // removed handler is unregistered again on the next call.
        if (lastHandler != null) {
            GalvolinController.getInstance().getEventManager().unregisterEventHandler(lastHandler);
        }
        if (paymentHandler != null) {
            GalvolinController.getInstance().getEventManager()
                    .registerEventHandler(paymentHandler);
            lastHandler = paymentHandler;
        }

        if (GalvolinController.getInstance().getUserSession().getActiveUser() == null) {
            notifyUserTokenUnavailable();
        } else
            doPay(paymentRequest);
    }
}
