package com.fenterex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.platform.CorePlatform;

/**
 * 退出确认框
 */
public class ExitDialog2 {
    private static final ExitDialog2 instance = new ExitDialog2();

    public static ExitDialog2 getInstance() {
        return instance;
    }

    /** Exit through the platform, which decides whether to ask first. */
    public void show(Context context) {
        if (GameCore.sdkapi != null) {
            GameCore.sdkapi.exit(context);
        } else {
            showExitDialog(context);
        }
    }

    public void showExitDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (GameCore.sdkapi instanceof CorePlatform) {
                            ((CorePlatform) GameCore.sdkapi).superExit(context);
                        } else if (CoreData.getInstance().getListener() != null) {
                            CoreData.getInstance().getListener().exit();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
