/*
 * Turns a connect attempt into a queued request: the constructor builds a ConnectTask from the
 * ConnectManager, request id, config and expiry time and hands it to the base Request, which
 * yields a ConnectResponse. The key is read from the config, so requests built from configs with
 * equal keys report the same key.
 */
package com.mobile.auth.request;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.manager.ConnectManager;
import com.mobile.auth.gatewayauth.manager.ManagerProvider;
import com.mobile.auth.response.ConnectResponse;
import com.mobile.auth.task.ConnectTask;
import com.nirvana.tools.requestqueue.Callback;
import com.nirvana.tools.requestqueue.Request;
import com.nirvana.tools.requestqueue.strategy.CallbackStrategy;
import com.nirvana.tools.requestqueue.strategy.ExecuteStrategy;
import com.nirvana.tools.requestqueue.strategy.ThreadStrategy;

public class ManagerRequest extends Request<ConnectResponse> {

    private String key;

    public ManagerRequest(ConnectManager connectManager,
                          Callback<ConnectResponse> callback,
                          long expriedTime, String requestId, ManagerProvider.ManagerConfig config) {
        // The same expriedTime value goes both into the ConnectTask and to the base Request as its
        // expiry.
        super(callback, new ConnectTask(connectManager, requestId, config, expriedTime), ThreadStrategy.THREAD,
                ExecuteStrategy.USE_PREV,
                CallbackStrategy.LIST, expriedTime, ConnectResponse.class);
        // config must not be null: it is dereferenced here, after it has already been handed to
        // the ConnectTask.
        key = config.getKey();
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
