/*
 * Checks and requests Android runtime permissions. Before Android M every check reports granted
 * and every request calls onGranted immediately; from M on, requests go to one headless
 * PermissionFragment attached to the activity under a fixed tag, which reports the outcome to the
 * given callback.
 */
package com.fenterex;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import androidx.annotation.NonNull;

import com.strings.StringDecoder;

public class PermissionHelper {
    private static final String fragmentTag = StringDecoder.decode(
            new byte[]{},
            new byte[]{});
    private static PermissionHelper instance;

    private PermissionHelper() {}

    public static PermissionHelper getInstance() {
        if (instance == null)
            synchronized (PermissionHelper.class) {
                if (instance == null)
                    instance = new PermissionHelper();
            }
        return instance;
    }

    public boolean hasPermission(Context context, @NonNull String permission) {
        // Below API 23 permissions are granted at install, so the check short-circuits to true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(@NonNull Activity activity, String[] permissions, PermissionCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FragmentManager fm = activity.getFragmentManager();
            // Reusing the fragment found by tag keeps a single one per activity across repeated
            // requests.
            PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(fragmentTag);
            if(fragment == null) {
                fragment = new PermissionFragment();
                fm.beginTransaction().add(fragment, fragmentTag).commitAllowingStateLoss();
                // Running pending transactions at once attaches the new fragment before request is
                // called on it.
                fm.executePendingTransactions();
            }
            fragment.request(permissions, callback);
        } else {
            callback.onGranted();
        }
    }

    public interface PermissionCallback {
        public void onGranted();
        public void onDenied(String[] permissions);
    }
}
