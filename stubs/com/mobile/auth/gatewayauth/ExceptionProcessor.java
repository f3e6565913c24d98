// Stand-in for the one-key phone-login SDK's exception sink (com.mobile.auth.gatewayauth): logs it.
package com.mobile.auth.gatewayauth;

import android.util.Log;

public final class ExceptionProcessor {
    public static void processException(Throwable throwable) {
        Log.w("ExceptionProcessor", throwable);
    }
}
