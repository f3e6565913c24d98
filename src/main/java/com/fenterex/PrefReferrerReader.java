package com.fenterex;

import android.content.Context;

/**
 * A referrer kept in the SDK's preferences.
 */
public class PrefReferrerReader {

    public static String read(Context context) {
        return PrefsHelper2.getString2(context, PrefReferrerReader.class.getName(), "");
    }
}
