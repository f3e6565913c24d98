/*
 * Result of a manager request: records whether a manager is ready, the BaseManager itself and a
 * ManagerProvider.ManagerCallback, each stored through its own setter after construction. It has
 * the same fields as ConnectResponse plus the callback. isResultTimeout always answers false, so
 * the timeout flag given to the constructor is seen only by TimeoutResponse.
 */
package com.mobile.auth.response;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.manager.base.BaseManager;
import com.nirvana.tools.requestqueue.TimeoutResponse;

public class ManagerResponse extends TimeoutResponse {
    
    /**
     * Stored as given; this class never invokes it and only hands it back through getCallback.
     */
    private com.mobile.auth.gatewayauth.manager.ManagerProvider.ManagerCallback callback;

    private boolean ready;
    
    private BaseManager manager;



    /**
     * Sets only the timeout flag; callback and manager start null and ready starts false.
     */
    public ManagerResponse(boolean timeout) {
        super(timeout);
    }

    /**
     * Passing null clears any callback stored earlier.
     */
    public void setCallback(com.mobile.auth.gatewayauth.manager.ManagerProvider.ManagerCallback callback) {
        try {

            this.callback = callback;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
            }
        }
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
     * ready is only a stored flag; it is not derived from whether a manager has been set.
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

    /**
     * Returns whatever setCallback last stored, or null if it was never called or if reading fails
     * after the error is reported.
     */
    public com.mobile.auth.gatewayauth.manager.ManagerProvider.ManagerCallback getCallback() {
        try {

            return callback;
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
