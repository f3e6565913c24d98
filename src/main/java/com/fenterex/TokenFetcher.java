package com.fenterex;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

/**
 * Fetches the device id from the vendor's id service. None is known for this device: the
 * fetch ends in an error.
 */
public class TokenFetcher {
    private final Context context;

    private TokenFetcher(Context context) {
        this.context = context;
    }

    public static TokenFetcher forContext(Context context) {
        return new TokenFetcher(context.getApplicationContext());
    }

    public void fetch(@NonNull ResultCallback3 callback) {
        callback.onError(new AuthException("no device id service for " + Build.MANUFACTURER));
    }
}
