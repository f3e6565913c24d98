// Stand-in for the one-key phone-login SDK's request-queue result base (com.nirvana.tools.requestqueue).
package com.nirvana.tools.requestqueue;

public abstract class TimeoutResponse {
    private final boolean timeout;

    public TimeoutResponse(boolean timeout) {
        this.timeout = timeout;
    }

    public boolean isResultTimeout() {
        return timeout;
    }
}
