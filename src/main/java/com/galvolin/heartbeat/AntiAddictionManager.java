/*
 * Runs the periodic anti-addiction check for the logged-in user and shows the dialogs that follow
 * from it. startCheckLoop captures the active user's token and id and starts a timer that, on each
 * tick, starts a new thread with an AntiTimeCheckTask; the check's callback calls back into
 * showDialogThenLaunch or showForbiddenDialog, which post their dialogs to the main thread.
 * stopCheckLoop interrupts the latest check thread and drops the timer so the loop can be started
 * again.
 */
package com.galvolin.heartbeat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;
import com.galvolin.utils.DynamicConfig;
import com.galvolin.utils.TR;

public class AntiAddictionManager {
    /**
     * Package-visible so ShowDialogRunnable can build it once and ForceLaunchClickListener can
     * dismiss it; once built it is reused.
     */
    AlertDialog dialog;
    private AlertDialog exitDialog;
    /**
     * Holds only the thread from the latest tick; earlier ones are no longer referenced.
     */
    private Thread checkThread;
    private TimerScheduler timer;

    final void showDialogThenLaunch(Context context, Class targetActivity, String message) {
        // Posted to the main thread because checks are started from a background thread.
        GalvolinController.getInstance().post2MainThread(new ShowDialogRunnable(this, context, message, targetActivity));
    }

    // 防沉迷弹错误码的窗之下线
    final void showForbiddenDialog(final Context context, final String message) {
        GalvolinController.getInstance().post2MainThread(new Runnable() {
            @Override
            public void run() {
                // Built once; the message from the first call stays in the dialog for later calls.
                if (exitDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(message);
                    builder.setPositiveButton(TR.string.gg_identity_confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            stopCheckLoop();
                            exitDialog.dismiss();

                            // Runs after the check loop is stopped; since the dialog cannot be
                            // cancelled, this button is the only way out of it.
                            System.exit(0);
                        }
                    });
                    exitDialog = builder.create();
                }
                exitDialog.show();
                exitDialog.setCancelable(false);
            }
        });
    }

    public void stopCheckLoop() {
        Debug.d("AntiAddictionManager", "stopAntiAddictionCheckLoop");
        try {
            if (checkThread != null) {
                checkThread.interrupt();
            }
        } catch (Exception e) {
            Debug.w(e);
        }

        try {
            if (timer != null) {
                timer.cancel();
                // Nulling the timer is what lets a later startCheckLoop pass its already-running
                // guard and build a new one.
                timer = null;
            }
        } catch (Exception e) {
            Debug.w("AntiAddictionManager", e);
        }

    }

    public void startCheckLoop(final Context context, final String loginToken, final String loginUserId) {
        Debug.d("AntiAddictionManager", "startAntiAddictionCheckLoop");
        try {
            // A running loop is kept as is, so repeated starts do not stack timers.
            if (timer != null) {
                Debug.d("AntiAddictionManager", "timer already exist");
                return;
            }
            boolean isLogin = GalvolinController.getInstance().hasActiveUser();
            if (!isLogin) {
                Debug.d("AntiAddictionManager", "active user not exist");
                return;
            }
            // Token and user id are read once here and reused by every tick until the loop is
            // restarted.
            final String token = GalvolinController.getInstance().getUserSession().getActiveUser().getToken();
            final String userId = GalvolinController.getInstance().getUserSession().getActiveUser().getUserId();
            // The configured interval is in seconds; for example 300 becomes 300000 ms.
            long checkInterval = DynamicConfig.getIdentityAuthenticationInterval() * 1000L;
            Debug.d("AntiAddictionManager", "checkInterval: " + checkInterval + " ms");
            timer = new TimerScheduler();
            timer.setCallback(new TimerScheduler.TimerCallback() {
                @Override
                public void onSchedule() {
                    try {
                        Debug.d("AntiAddictionManager", "timer is onSchedule...");
                        checkAntiTime(context, token, userId, loginToken, loginUserId);
                    } catch (Exception e) {
                        Debug.w("AntiAddictionManager", "timer onSchedule exception: ");
                        Debug.w("AntiAddictionManager", e);
                    }
                }
            });
            // An initial delay of zero makes the first check run at once.
            timer.schedule(0, checkInterval);
        } catch (Exception e) {
            Debug.w("AntiAddictionManager", e);
        }
    }

    // 检查时间, 执行check
    public void checkAntiTime(final Context context, final String token, final String userId, final String loginToken, final String loginUserId) {
        Debug.d("AntiAddictionManager", "checkAntiTime");
        // 开一个新线程进行检查 不阻塞
        checkThread = new Thread(new AntiTimeCheckTask(this
                , token, userId, loginToken, loginUserId, context));
        checkThread.start();
    }
}
