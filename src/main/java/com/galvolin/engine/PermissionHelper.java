/*
 * Checks the dangerous permissions listed in AppIdentity on API 23 and above. When any are denied,
 * it shows a tips popup and requests them from the Activity on the main thread; otherwise it marks
 * the permission step done on GalvolinController and initializes system info. The denied
 * permissions are kept in a shared static list that the request step reads, so the check must run
 * before the request. Separate helpers open the overlay and unknown-sources settings screens with
 * ALERT_CODE.
 */
package com.galvolin.engine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import config.AppIdentity;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.ui.PermissionTipsPopup;
import com.galvolin.utils.Debug;
import com.galvolin.utils.NotProguard;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.O)
public class PermissionHelper implements NotProguard {

    /**
     * 需要手动检查授权
     */
    static final int STATUS_CHECK_NEED_MANUAL = 0;
    /**
     * 权限检查通过
     */
    static final int STATUS_CHECK_PASS = 1;

    /**
     * 检查没有通过，需要去获取授权
     */
    static final int STATUS_CHECK_NEED_GRANT = 2;

    /**
     * GRANT_CODE tags the runtime permission request, while ALERT_CODE tags both settings screens,
     * so results from those two screens share one code.
     */
    static final int GRANT_CODE = 1000;
    static final int ALERT_CODE = 1001;

    protected static ArrayList<String> needGrantPermissions = new ArrayList<String>();

    /**
     * 检查并请求权限
     *
     * @param context 上下文
     */
    public static void checkAccess(final Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            int checkStatus = checkDangerousPermissions(context);

            // 需要获取危险权限时拉起授权，否则直接初始化
            if (checkStatus == STATUS_CHECK_NEED_GRANT
                    || checkStatus == STATUS_CHECK_NEED_MANUAL) {
                GalvolinController.getInstance().post2MainThread(new Runnable() {

                    @Override
                    public void run() {
                        // The popup and the request both cast context to Activity, so a caller
                        // passing any other Context gets a ClassCastException on the main thread.
                        Debug.d("Permission", "需拉起授权页面");
                        //显示将引导敏感权限获取的浮层
                        PermissionTipsPopup.getInstance().showPermissionTips((Activity) context);
                        // 动态获取危险权限
                        requestDangerousPermissions(context);
                    }
                });
                return;
            }
        }
        // Reached on API levels below 23, or when every listed permission is already granted.
        Debug.d("Permission", "无需授权(Android Api LEVEL 低 或 历史曾完成授权");
        GalvolinController.getInstance().setPermissionRequireState();
        GalvolinController.getInstance().getSystemInfo().permissionRequiredInfoInit(context);
    }

    /**
     * Android mashmallow下的危险权限检查
     *
     * @param context 上下文
     * @return 1表示检查通过，2表示需要获取授权
     */
    @SuppressLint("NewApi")
    private static int checkDangerousPermissions(Context context) {
        // Cleared first so that permissions granted since the previous check are not requested
        // again.
        needGrantPermissions.clear();
        for (String permission : AppIdentity.dangerousPermissions) {
            if (context.checkSelfPermission(permission)
                    == PackageManager.PERMISSION_DENIED) {
                needGrantPermissions.add(permission);
            }
        }
        // An empty list, including one left empty because AppIdentity lists no permissions, counts
        // as a pass.
        if (needGrantPermissions == null || needGrantPermissions.size() <= 0) {
            return STATUS_CHECK_PASS;
        }
        return STATUS_CHECK_NEED_GRANT;
    }

    /**
     * Android mashmallow下的危险权限获取
     *
     * @param context 上下文
     */
    @SuppressLint("NewApi")
    private static void requestDangerousPermissions(Context context) {
        Activity activity = (Activity) context;
        // Requests exactly the permissions that the last checkDangerousPermissions call found
        // denied; Android delivers the result to the Activity's onRequestPermissionsResult with
        // GRANT_CODE.
        activity.requestPermissions(
                needGrantPermissions.toArray(new String[needGrantPermissions.size()]),
                GRANT_CODE);
    }

    /**
     * 获取浮窗权限
     *
     * @param context 上下文
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestExtraPermissions(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                // Does nothing for a non-Activity context, because startActivityForResult needs an
                // Activity.
                if (context instanceof Activity) {
                    boolean has_enable = Settings.canDrawOverlays(context);
                    if (!has_enable) {
                        Intent intent = new Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        // The package URI opens the overlay setting for this app instead of the
                        // list of all apps.
                        intent.setData(Uri.parse("package:"
                                + context.getPackageName()));
                        ((Activity) context).startActivityForResult(intent,
                                ALERT_CODE);
                    }
                }
            } catch (Exception ex) {
                // Failures are only logged, and the caller gets no signal.
                Debug.w("PermissionHelper", "requestExtraPermissions");
                Debug.w(ex);
            }
        }
    }

    /**
     * 获取安装权限
     *
     * @param context 上下文
     */
    public static void setInstallPermission(Context context) {
        // canRequestPackageInstalls exists only from API 26, hence the guard; on lower API levels
        // nothing happens.
        if (Build.VERSION.SDK_INT >= 26) {
            boolean installAllowed = context.getPackageManager().canRequestPackageInstalls();
            if (!installAllowed) {
                toInstallPermissionSettingIntent(context);
            }
        }
    }

    private static void toInstallPermissionSettingIntent(Context context) {
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        // The cast below is not guarded as it is in requestExtraPermissions, so a non-Activity
        // context throws ClassCastException.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        ((Activity) context).startActivityForResult(intent, ALERT_CODE);
    }
}
