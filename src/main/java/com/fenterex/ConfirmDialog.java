package com.fenterex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Asks before an action: OK runs it, Cancel closes.
 */
public class ConfirmDialog {
    private final Context context;
    private AlertDialog dialog;
    private DismissCallback dismissCallback;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    public void show(final View.OnClickListener onConfirm) {
        dialog = new AlertDialog.Builder(context)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onConfirm.onClick(null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void show() {
        dialog = new AlertDialog.Builder(context)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface DismissCallback {
    }
}
