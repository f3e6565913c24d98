/*
 * Queues a VendorTask that yields a BaseVendorResponse, with a fixed expiry of 5000 and LIST
 * callbacks. Its key is a random UUID made by the static createUuid helper, which other code can
 * also call directly.
 */
package com.mobile.auth.request;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.response.BaseVendorResponse;
import com.mobile.auth.task.VendorTask;
import com.nirvana.tools.requestqueue.Callback;
import com.nirvana.tools.requestqueue.Request;
import com.nirvana.tools.requestqueue.strategy.CallbackStrategy;
import com.nirvana.tools.requestqueue.strategy.ExecuteStrategy;
import com.nirvana.tools.requestqueue.strategy.ThreadStrategy;

import java.util.UUID;

public class UuidRequest extends Request<BaseVendorResponse> {



    public UuidRequest(
            Callback<BaseVendorResponse> callback, VendorTask timeoutCallable) {
        super(callback, timeoutCallable, ThreadStrategy.THREAD, ExecuteStrategy.USE_PREV,
                CallbackStrategy.LIST,
                5000L, BaseVendorResponse.class);
    }

    /**
     * Produces a random UUID string while holding the class lock, so calls from different threads
     * run one at a time; on any Throwable the error is reported and null is returned.
     */
    public static String  createUuid() {
        synchronized (UuidRequest.class){
            try {
                return UUID.randomUUID().toString();
            } catch (Throwable throwable) {
                try {
                    ExceptionProcessor.processException(throwable);
                } catch (Throwable e) {
                    ExceptionProcessor.processException(e);
                }
            }
            return null;
        }

    }


    @Override
    public String getKey() {
        try {

            // A new UUID is made on each call, so calling getKey twice on the same request yields
            // two different keys.
            return createUuid();
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
            }
        }
        return null;
    }
}
