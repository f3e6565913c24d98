/*
 * Relays page-script requests from JsBridge to a ConfirmWebDialog. Dismiss and show first check
 * isShowing, so a repeated call from the page has no effect.
 */
package com.fenterex.lib.views.weidgets;

import com.fenterex.JsBridge;

class ConfirmDialogCallback implements JsBridge.ContentView {
    final ConfirmWebDialog dialog;

    ConfirmDialogCallback(ConfirmWebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void setCancelable2(int cancel) {
        // 1 disables cancel and any other value enables it.
        dialog.setCancelable(cancel != 1);
    }
}
