/*
 * Base for vendor query responses: it keeps the raw reply text and the secret given at
 * construction, plus a success flag and a json string that subclasses fill in after parsing.
 * Subclasses supply the vendor configuration map through getVendorConfigs. Each getter and setter
 * wraps its body so that a Throwable is reported to ExceptionProcessor instead of propagating.
 */
package com.mobile.auth.response;

import android.util.SparseArray;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.model.VendorConfig;
import com.nirvana.tools.requestqueue.TimeoutResponse;

public abstract class BaseVendorResponse extends TimeoutResponse {

    /**
     * Starts false and changes only through setSuccess.
     */
    private boolean success;
    private String rawData;
    /**
     * Kept as given; VendorResponse passes it as the key argument to AESUtils.decrypt for the
     * encrypted vendor fields.
     */
    private String secret;

    /**
     * Null until setJson is called; VendorResponse stores the query's request id here.
     */
    private String json;

    /**
     * The timeout flag goes to TimeoutResponse; success and json stay at false and null until a
     * subclass sets them.
     */
    public BaseVendorResponse(boolean timeout, String rawData, String secret) {
        super(timeout);
        this.rawData = rawData;
        this.secret = secret;
    }

    public void setJson(String json) {
        try {

            this.json = json;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable throwable1) {
                ExceptionProcessor.processException(throwable1);
            }
        }
    }

    public void setSuccess(boolean success) {
        try {

            this.success = success;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable throwable1) {
                ExceptionProcessor.processException(throwable1);
            }
        }
    }

    public boolean isSuccess() {
        try {

            return success;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
            }
        }
        return false;
    }

    public String getJson() {
        try {

            // A json that was never set reads as an empty string rather than null, so callers can
            // use the result without a null check.
            return json == null ?"":json;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
            }
        }
        return null;
    }

    public String getRawData() {
        try {

            return rawData;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable e) {
                ExceptionProcessor.processException(e);
            }
        }
        return null;
    }

    public String getSecret() {
        try {

            return secret;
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
     * VendorResponse returns a map keyed by vendor type that it fills during construction.
     */
    public abstract SparseArray<VendorConfig> getVendorConfigs();
}
