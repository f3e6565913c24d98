/*
 * Reports whether the device currently has a usable active network, by querying the
 * ConnectivityManager system service.
 */
package com.fenterex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenterex.crypto.NativeBridge;

public class NetworkUtils {

    /**
     * 检测网络是否可用
     */

    public static boolean isNetworkAvailable(Context context) {
        // A null context or no active network gives false instead of an exception; otherwise the
        // answer is the active network's isAvailable flag.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(NativeBridge.decode(new byte[]{}, new byte[]{}));
            NetworkInfo netinfo = cm.getActiveNetworkInfo();
            if (netinfo != null) {
                return netinfo.isAvailable();
            }
        }
        return false;
    }

}
