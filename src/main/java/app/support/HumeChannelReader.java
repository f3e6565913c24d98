/*
 * Returns a channel string by calling HumeSDK.getChannel(Context) through reflection, but only
 * when PackConfig.humeConfig is 1. For any other value, or if the lookup or the call throws, it
 * returns null.
 */
package app.support;

import android.content.Context;

import com.galvolin.utils.Debug;
import com.galvolin.utils.PackConfig;

import java.lang.reflect.Method;

/**
 * Hume SDK 初始化
 */
public class HumeChannelReader {
    static Class<?> humeSdkClass;
    static Method channelMethod;

    public static String readChannel(Context context) {
        try {
            Debug.i("HumeSDK", "PackConfig.humeConfig: " + PackConfig.humeConfig);
            if (PackConfig.humeConfig == 1) {
                humeSdkClass = Class.forName("com.bytedance.hume.readapk.HumeSDK");
                channelMethod = humeSdkClass.getDeclaredMethod("getChannel", Context.class);
                // The class object is passed as the receiver, which reflection ignores when the
                // method is static.
                return (String) channelMethod.invoke(humeSdkClass, context);
            } else {
                //不是Hume渠道
                return null;
            }
        } catch (Exception e) {
            Debug.w("HumeSDK", "HumeSDK 初始化失败");
            Debug.w("HumeSDK", e);
        }
        return null;
    }

}
