/*
 * Retry button of the network-error dialog: it follows the owner links back to the
 * VersionCheckThread's platform and calls checkVersion again, which starts a fresh check thread.
 */
package com.galvolin.engine;

import android.app.Activity;
import android.content.DialogInterface;

import com.galvolin.engine.controller.GalvolinController;

class NetErrorRetryClickListener implements DialogInterface.OnClickListener {
    final ShowNetErrorDialogTask owner;

    NetErrorRetryClickListener(ShowNetErrorDialogTask showNetErrorDialogTask) {
        this.owner = showNetErrorDialogTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.owner.thread.platform.checkVersion(true, (Activity) GalvolinController.getInstance().getContext());
    }
}
