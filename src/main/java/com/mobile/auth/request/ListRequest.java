/*
 * Queues a TimeoutCallable that yields a ResultResponse, with LIST callbacks and a constant key
 * shared by every instance. Unlike ConfigRequest and CoverRequest, the expiry time is not chosen
 * by the caller.
 */
package com.mobile.auth.request;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.response.ResultResponse;
import com.nirvana.tools.requestqueue.Callback;
import com.nirvana.tools.requestqueue.Request;
import com.nirvana.tools.requestqueue.TimeoutCallable;
import com.nirvana.tools.requestqueue.strategy.CallbackStrategy;
import com.nirvana.tools.requestqueue.strategy.ExecuteStrategy;
import com.nirvana.tools.requestqueue.strategy.ThreadStrategy;

public class ListRequest extends Request<ResultResponse> {

    private final static String key = "com.mobile.auth.u.b";


    public ListRequest(Callback<ResultResponse> callback, TimeoutCallable<ResultResponse> callable) {
        // The expiry given to the base Request is 500 for every ListRequest; only the callback and
        // callable come from the caller.
        super(callback, callable, ThreadStrategy.THREAD, ExecuteStrategy.USE_PREV,
                CallbackStrategy.LIST,
                500L, ResultResponse.class);
    }

    @Override
    public String getKey() {
        try {

            return key;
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
