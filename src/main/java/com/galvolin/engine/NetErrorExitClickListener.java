/*
 * Exit button of the network-error dialog: it posts a NetErrorExitAppRunnable to the main thread,
 * which ends the process after one second.
 */
package com.galvolin.engine;

import android.content.DialogInterface;

import com.galvolin.engine.controller.GalvolinController;

class NetErrorExitClickListener implements DialogInterface.OnClickListener {
    final ShowNetErrorDialogTask owner;

    NetErrorExitClickListener(ShowNetErrorDialogTask showNetErrorDialogTask) {
        this.owner = showNetErrorDialogTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        GalvolinController.getInstance().post2MainThread(new NetErrorExitAppRunnable(this));
    }
}
