/*
 * Response holding a token string and a boolean flag. The constructor's first argument is passed
 * to TimeoutResponse, but isResultTimeout answers from a separate field of this class.
 */
package com.mobile.auth.response;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.nirvana.tools.requestqueue.TimeoutResponse;

public class ResultResponse extends TimeoutResponse {


    private String token;

    /**
     * Starts false; isResultTimeout reads this field, not the value passed to the constructor.
     */
    private boolean timedOut = false;

    private boolean flag;

    /**
     * result is handed to TimeoutResponse as its timeout flag, while flag is stored here and can
     * later be replaced through setFlag.
     */
    public ResultResponse(boolean result, boolean flag) {
        super(result);
        this.flag = flag;
    }

    /**
     * Null until setToken is called.
     */
    public String getToken() {
        try {

            return token;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
            }
        }
        return null;
    }

    public void setToken(String token) {
        try {

            this.token = token;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
            }
        }
    }

    public void setFlag(boolean flag) {
        try {
            this.flag = flag;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
            }
        }
    }

    @Override
    public boolean isResultTimeout() {
        // If reading throws, the error is reported and the method answers false, the same as the
        // field's starting value.
        try {
            return timedOut;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
            }
        }
        return false;
    }
}
