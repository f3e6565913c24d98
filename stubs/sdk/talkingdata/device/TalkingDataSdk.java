package sdk.talkingdata.device;

import android.content.Context;

/**
 * Stand-in for the TalkingData device-fingerprint SDK (not available here). It has no fingerprint
 * to give, so it answers null, which TalkingDataHelper already treats as "no td id".
 */
public class TalkingDataSdk {

    public static String a(Context context) {
        return null;
    }
}
