/*
 * Builds a queued request that runs a TimeoutCallable producing a ConfigResponse, using the COVER
 * callback strategy instead of the LIST strategy used by the other request types here. The key is
 * one constant string, so every CoverRequest reports the same key whichever callable it carries.
 */
package com.mobile.auth.request;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.response.ConfigResponse;
import com.nirvana.tools.requestqueue.Callback;
import com.nirvana.tools.requestqueue.Request;
import com.nirvana.tools.requestqueue.TimeoutCallable;
import com.nirvana.tools.requestqueue.strategy.CallbackStrategy;
import com.nirvana.tools.requestqueue.strategy.ExecuteStrategy;
import com.nirvana.tools.requestqueue.strategy.ThreadStrategy;

public class CoverRequest extends Request<ConfigResponse> {

    private final static String key = "com.mobile.auth.u.a";


    /**
     * classTag goes to the base Request as the response type; the generic signature only lets
     * callers pass a Class for ConfigResponse.
     */
    public CoverRequest(Callback<ConfigResponse> callback, TimeoutCallable<ConfigResponse> callable,
                        long expriedTime, Class<ConfigResponse> classTag) {
        super(callback, callable, ThreadStrategy.THREAD, ExecuteStrategy.USE_PREV,
                CallbackStrategy.COVER,
                expriedTime, classTag);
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
