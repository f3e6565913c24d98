/*
 * Exit button of the update dialog: it posts an UpdateExitAppRunnable to the main thread, which
 * ends the process after one second.
 */
package com.galvolin.engine;

import android.content.DialogInterface;

import com.galvolin.engine.controller.GalvolinController;

class UpdateExitClickListener implements DialogInterface.OnClickListener {
    final ShowUpdateDialogTask owner;

    UpdateExitClickListener(ShowUpdateDialogTask showUpdateDialogTask) {
        this.owner = showUpdateDialogTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        GalvolinController.getInstance().post2MainThread(new UpdateExitAppRunnable(this));
    }
}
