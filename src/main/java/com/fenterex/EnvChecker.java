package com.fenterex;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 运行环境检查：可调试的安装包
 */
public class EnvChecker {

    public static boolean check(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
