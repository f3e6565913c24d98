/*
 * Wraps a ManagerTask as a queued request that yields a ManagerResponse, with thread, execute and
 * LIST callback strategies fixed and the expiry time chosen by the caller. The key is whatever
 * string the caller passes in, so callers decide which requests report the same key.
 */
package com.mobile.auth.request;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.response.ManagerResponse;
import com.mobile.auth.task.ManagerTask;
import com.nirvana.tools.requestqueue.Callback;
import com.nirvana.tools.requestqueue.Request;
import com.nirvana.tools.requestqueue.strategy.CallbackStrategy;
import com.nirvana.tools.requestqueue.strategy.ExecuteStrategy;
import com.nirvana.tools.requestqueue.strategy.ThreadStrategy;

public class ConfigRequest extends Request<ManagerResponse> {

    private String key;

    public ConfigRequest(ManagerTask callable,
                         Callback<ManagerResponse> callback, long expriedTime,
                         String key) {
        // Only the callback, task, expiry time and key differ between instances; the three
        // strategy choices are the same for every ConfigRequest.
        super(callback, callable, ThreadStrategy.THREAD, ExecuteStrategy.USE_PREV,
                CallbackStrategy.LIST, expriedTime, ManagerResponse.class);
        this.key = key;
    }

    @Override
    public String getKey() {
        try {

            return key;
        } catch (Throwable throwable) {
            // If reading the key throws, the error goes to ExceptionProcessor, an error from that
            // call is reported once more, and the method returns null.
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
            }
        }
        return null;
    }
}
