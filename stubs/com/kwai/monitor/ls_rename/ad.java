// Stand-in for an ad-attribution SDK's ad helper (com.kwai.monitor.ls_rename), which can't be had here:
// it keeps the values it is started with.
package com.kwai.monitor.ls_rename;

public class ad {
    private static String appId, channel;
    private static boolean first, second;

    public static void a(String id, String name, boolean enableFirst, boolean enableSecond) {
        appId = id;
        channel = name;
        first = enableFirst;
        second = enableSecond;
    }
}
