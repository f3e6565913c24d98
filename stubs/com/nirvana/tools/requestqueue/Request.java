// Stand-in for the one-key phone-login SDK's request queue (com.nirvana.tools.requestqueue): a request
// keeps what it is built with; nothing here queues or runs it.
package com.nirvana.tools.requestqueue;

import com.nirvana.tools.requestqueue.strategy.CallbackStrategy;
import com.nirvana.tools.requestqueue.strategy.ExecuteStrategy;
import com.nirvana.tools.requestqueue.strategy.ThreadStrategy;

public abstract class Request<T extends TimeoutResponse> {
    protected final Callback<T> callback;
    protected final TimeoutCallable<T> callable;
    protected final ThreadStrategy threadStrategy;
    protected final ExecuteStrategy executeStrategy;
    protected final CallbackStrategy callbackStrategy;
    protected final long expiredTime;
    protected final Class<T> resultClass;

    public Request(Callback<T> callback, TimeoutCallable<T> callable, ThreadStrategy threadStrategy,
                   ExecuteStrategy executeStrategy, CallbackStrategy callbackStrategy, long expiredTime,
                   Class<T> resultClass) {
        this.callback = callback;
        this.callable = callable;
        this.threadStrategy = threadStrategy;
        this.executeStrategy = executeStrategy;
        this.callbackStrategy = callbackStrategy;
        this.expiredTime = expiredTime;
        this.resultClass = resultClass;
    }

    public abstract String getKey();
}
