/*
 * Resolves the method a(Context) on TalkingDataSdk when PackConfig.tdConfig is 0. getDeviceId
 * later invokes it with a Context to get a device id string. initTalkingData must run first:
 * before that, or if resolution failed, getDeviceId returns null.
 */
package app.support;

import android.content.Context;

import sdk.talkingdata.device.TalkingDataSdk;

import com.galvolin.utils.Debug;
import com.galvolin.utils.PackConfig;

import java.lang.reflect.Method;

/**
 * talkingdata
 */
public class TalkingDataHelper {
    static Class<?> sdkClass;
    static Method sdkMethod;

    /**
     * 获取talkingData设备指纹
     */
    public static String getDeviceId(Context context) {
        String res = null;
        try {
            if (sdkMethod != null) {
                // The class object is passed as the receiver. Any failure in the call leaves res
                // null.
                res = (String) sdkMethod.invoke(sdkClass, context);
            }
        } catch (Exception e) {
            Debug.w("SystemInfo", "TalkingData getDeviceId Exception");
            Debug.w("SystemInfo", e);
        }
        return res;
    }

    public static void initTalkingData(Context context) {
        try {
            Debug.i("SystemInfo", "PackConfig.tdConfig: " + PackConfig.tdConfig);
            // Any other tdConfig value leaves sdkMethod unset, so getDeviceId returns null.
            if (PackConfig.tdConfig == 0) {
                Debug.i("TalkingDataHelper", "TalkingData init: ");
                sdkClass = TalkingDataSdk.class;
                sdkMethod = sdkClass.getDeclaredMethod("a", Context.class);
            }
        } catch (Exception e) {
            Debug.w("SystemInfo", "TalkingData 初始化失败");
            Debug.w("SystemInfo", e);
        }
    }
}
