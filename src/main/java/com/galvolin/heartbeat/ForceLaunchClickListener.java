/*
 * Handles the confirm button of the anti-addiction dialog: it opens the target activity of the
 * owning ShowDialogRunnable with its return button turned off, then dismisses the manager's shared
 * dialog.
 */
package com.galvolin.heartbeat;

import android.content.DialogInterface;
import android.content.Intent;

class ForceLaunchClickListener implements DialogInterface.OnClickListener {

    private final ShowDialogRunnable owner;

    ForceLaunchClickListener(ShowDialogRunnable showDialogRunnable) {
        this.owner = showDialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(owner.context, owner.targetActivity);
        intent.putExtra("openReturnButton", false);
        owner.context.startActivity(intent);
        // Dismissed but not cleared, so the next check reuses the same dialog and listener.
        owner.manager.dialog.dismiss(); // 消除防沉迷校验对话框
    }
}
