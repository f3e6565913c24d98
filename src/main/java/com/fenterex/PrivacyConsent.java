package com.fenterex;

import android.content.Context;

/**
 * 记录用户同意隐私政策的时间
 */
public class PrivacyConsent {
    private static final String KEY = PrivacyConsent.class.getName();

    public static void recordConsent(Context context) {
        PrefsHelper2.putLong(context, KEY, System.currentTimeMillis());
    }
}
