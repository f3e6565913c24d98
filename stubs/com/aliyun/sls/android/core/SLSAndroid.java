package com.aliyun.sls.android.core;

import android.content.Context;
import android.util.Log;

import com.aliyun.sls.android.core.configuration.Configuration;
import com.aliyun.sls.android.core.configuration.Credentials;
import com.aliyun.sls.android.core.configuration.UserInfo;

/**
 * Stand-in for the Aliyun SLS log SDK (not available here). It lets the caller fill the
 * configuration but uploads nothing: what it is given goes to the local log only.
 */
public class SLSAndroid {
    private static final String TAG = "SLSAndroid";

    private static int logLevel = Log.INFO;

    public interface OptionConfiguration {
        void onConfiguration(Configuration configuration);
    }

    public static void setCredentials(Credentials credentials) {
        log("credentials for project " + credentials.project);
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setUtdid(Context context, String utdid) {
        log("utdid " + utdid);
    }

    public static void setUserInfo(UserInfo userInfo) {
        log("user " + (userInfo == null ? null : userInfo.uid));
    }

    public static void initialize(Context context, Credentials credentials, OptionConfiguration option) {
        setCredentials(credentials);
        Configuration configuration = new Configuration();
        if (option != null) {
            option.onConfiguration(configuration);
        }
        log("initialized, crash reporter " + configuration.enableCrashReporter
                + ", block detection " + configuration.enableBlockDetection);
    }

    private static void log(String message) {
        if (logLevel <= Log.DEBUG) {
            Log.d(TAG, message);
        }
    }
}
