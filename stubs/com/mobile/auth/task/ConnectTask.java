// Stand-in for the one-key phone-login SDK's carrier connect task (com.mobile.auth.task): keeps what
// it is built with; nothing here connects.
package com.mobile.auth.task;

import com.mobile.auth.gatewayauth.manager.ConnectManager;
import com.mobile.auth.gatewayauth.manager.ManagerProvider;
import com.mobile.auth.response.ConnectResponse;
import com.nirvana.tools.requestqueue.TimeoutCallable;

public class ConnectTask implements TimeoutCallable<ConnectResponse> {
    private final ConnectManager connectManager;
    private final String requestId;
    private final ManagerProvider.ManagerConfig config;
    private final long expiredTime;

    public ConnectTask(ConnectManager connectManager, String requestId, ManagerProvider.ManagerConfig config,
                       long expiredTime) {
        this.connectManager = connectManager;
        this.requestId = requestId;
        this.config = config;
        this.expiredTime = expiredTime;
    }
}
