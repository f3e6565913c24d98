/*
 * Carries the ConfigRule produced by a configuration request, or none when built with the
 * single-argument constructor.
 */
package com.mobile.auth.response;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.model.ConfigRule;
import com.nirvana.tools.requestqueue.TimeoutResponse;

public class ConfigResponse extends TimeoutResponse {

    private ConfigRule configRule;

    /**
     * Leaves configRule null, so getConfigRule returns null for responses built this way.
     */
    public ConfigResponse(boolean timeout) {
        super(timeout);
    }

    public ConfigResponse(boolean timeout, ConfigRule configRule) {
        super(timeout);
        this.configRule = configRule;
    }

    public ConfigRule getConfigRule() {
        try {

            return configRule;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
            }
        }
        return null;
    }

    /**
     * Always answers false, whatever flag was passed to the constructor; that flag is only handed
     * to TimeoutResponse.
     */
    @Override
    public boolean isResultTimeout() {
        return false;
    }
}
