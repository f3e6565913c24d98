/*
 * Builds the anti-addiction dialog the first time and shows it on every run, keeping it in the
 * manager so later checks reuse one dialog.
 */
package com.galvolin.heartbeat;

import android.app.AlertDialog;
import android.content.Context;

import com.galvolin.utils.TR;

/**
 * 显示防沉迷对话框任务，
 */

class ShowDialogRunnable implements Runnable {
    final AntiAddictionManager manager;
    final Context context;
    final String message;
    final Class targetActivity;

    ShowDialogRunnable(AntiAddictionManager manager, Context context, String message, Class targetActivity) {
        this.manager = manager;
        this.context = context;
        this.message = message;
        this.targetActivity = targetActivity;
    }

    @Override
    public void run() {
        // 避免同个dialog被重复弹出
        if (manager.dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context,
                    AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setMessage(message);
            builder.setPositiveButton(TR.string.gg_identity_confirm, new ForceLaunchClickListener(this));
            // The listener keeps this runnable, so later shows still use the first context,
            // message and target activity.
            manager.dialog = builder.create();
        }
        manager.dialog.show();
        // Made non-cancelable after showing, so only the confirm button closes it.
        manager.dialog.setCancelable(false);
    }
}
