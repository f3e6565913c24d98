// Stand-in for the ad-conversion SDK (com.bytedance.ads.convert), which can't be had here: it keeps
// the AppLog instance it is started with and sends nothing.
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.applog.AppLog;

public class BDConvert {
    private static final BDConvert instance = new BDConvert();
    private AppLog appLog;

    public static BDConvert getInstance() {
        return instance;
    }

    public void init(Context context, AppLog appLog) {
        this.appLog = appLog;
    }
}
