/*
 * Posted to the main thread by VersionCheckCallback.onFailure, it shows a non-cancelable dialog.
 * Its retry button starts a new version check and its exit button ends the process; the message
 * depends on errorCode.
 */
package com.galvolin.engine;

import android.app.AlertDialog;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.TR;
import com.galvolin.utils.GalvolinString;

class ShowNetErrorDialogTask implements Runnable {
    final int errorCode;
    final String errorMessage;
    final VersionCheckCallback owner;

    ShowNetErrorDialogTask(VersionCheckCallback versionCheckCallback, int i, String str) {
        this.owner = versionCheckCallback;
        this.errorCode = i;
        this.errorMessage = str;
    }

    @Override
    public void run() {
        String str = GalvolinString.update_check_title_net_error;
        int i = this.errorCode;
        // errorCode -1 or 2 shows the generic network text; any other code shows the failure text
        // plus the server message and code, so 500 with "busy" gives the failure text followed by
        // " busy(500)".
        new AlertDialog.Builder(GalvolinController.getInstance().getContext(), 5).setCancelable(false).setTitle(str).setMessage((i != -1 && i != 2) ? GalvolinString.update_check_content_failed + " " + this.errorMessage + "(" + this.errorCode + ")" : GalvolinString.update_check_content_net_error).setPositiveButton(TR.string.gg_update_retry, new NetErrorRetryClickListener(this)).setNegativeButton(TR.string.gg_update_exit, new NetErrorExitClickListener(this)).create().show();
    }
}
