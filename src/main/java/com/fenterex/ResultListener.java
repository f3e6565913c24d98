/*
 * Callback pair that receives either the ResponseData on success or the Exception on failure.
 */
package com.fenterex;

public interface ResultListener {
    void onSuccess(ResponseData response);
    void onError(Exception e);
}
