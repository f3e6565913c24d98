/*
 * Result of a connect request: a ready flag and the BaseManager it concerns, both stored through
 * setters after construction. The timeout flag given to the constructor goes to TimeoutResponse,
 * while isResultTimeout here always answers false.
 */
package com.mobile.auth.response;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.manager.base.BaseManager;
import com.nirvana.tools.requestqueue.TimeoutResponse;

public class ConnectResponse extends TimeoutResponse {
    
    /**
     * Independent of manager: setting one field does not change the other.
     */
    private boolean ready;
    
    private BaseManager manager;






    /**
     * Only the timeout flag is set here; ready starts false and manager null until the setters
     * run.
     */
    public ConnectResponse(boolean timeout) {
        super(timeout);
    }


    public void setManager(BaseManager manager) {
        try {

            this.manager = manager;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
            }
        }
    }

    public void setReady(boolean ready) {
        try {

            this.ready = ready;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
            }
        }
    }

    /**
     * As with the other accessors, an error while reading is reported to ExceptionProcessor and
     * false is returned.
     */
    public boolean isReady() {
        try {

            return ready;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
            }
        }
        return false;
    }

    public BaseManager getManager() {
        try {

            return manager;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
            }
        }
        return null;
    }

    @Override
    public boolean isResultTimeout() {
        return false;
    }
}
