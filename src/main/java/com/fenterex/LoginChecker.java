package com.fenterex;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Asks the vendor's id service for the device token; available only where TokenFetcher has a
 * service for the device.
 */
public class LoginChecker {
    private final Context context;

    public LoginChecker(Context context) {
        this.context = context;
    }

    public boolean isAvailable() {
        final boolean[] available = {false};
        TokenFetcher.forContext(context).fetch(new ResultCallback3() {
            @Override
            public void onSuccess(@NonNull String result) {
                available[0] = true;
            }

            @Override
            public void onError(@NonNull Exception e) {
            }
        });
        return available[0];
    }

    public void check(@NonNull ResultCallback3 callback) {
        TokenFetcher.forContext(context).fetch(callback);
    }
}
