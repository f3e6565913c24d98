/*
 * Shows one confirm-or-cancel exit prompt at a time through a lazily created shared instance. exit
 * moves the work onto the activity's UI thread. The isShowing flag is set after the dialog opens
 * and cleared by either button, so repeated calls do not stack dialogs.
 */
package com.galvolin.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galvolin.utils.NotProguard;
import com.galvolin.utils.GalvolinString;

public class ExitDialog implements NotProguard {
    /**
     * Stays true until a button is pressed, because the dialog is not cancelable and cannot be
     * dismissed any other way.
     */
    protected boolean isShowing = false;
    protected static ExitDialog instance;

    public interface ExitCallback {
        void onConfirm();

        void onCancel();
    }

    public static ExitDialog getInstance() {
        if (instance == null) {
            instance = new ExitDialog();
        }
        return instance;
    }


    private void show(final Activity activity, final ExitCallback callback) {
        if (isShowing) {
            return;
        }
        // Each callback fires once, from its button, after isShowing is cleared, so a callback may
        // call exit again and get a fresh dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 5);
        builder.setMessage(GalvolinString.exit_title).setCancelable(false)
                .setPositiveButton(GalvolinString.exit_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        isShowing = false;
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(GalvolinString.exit_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        isShowing = false;
                        callback.onCancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
        isShowing = true;
    }


    /**
     * Can be called from any thread; both the isShowing check and the dialog itself run on the
     * activity's UI thread.
     */
    public void exit(final Activity activity, final ExitCallback callback) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                show(activity, callback);
            }

        });
    }
}
