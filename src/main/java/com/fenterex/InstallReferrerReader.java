package com.fenterex;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The install's source: the package that installed the game.
 */
public class InstallReferrerReader {

    public static String read(Context context) {
        try {
            String installer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInstallingPackageName()
                    : context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null ? "" : installer;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
