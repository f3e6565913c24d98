/*
 * Relays page-script requests to a WebViewDialog. If the dialog is both locked and set to clear on
 * exit, dismiss first shows a notice through Navigator and records AppConfig.noticeShown.
 */
package com.fenterex.lib.views.weidgets;

import com.fenterex.AppConfig;
import com.fenterex.JsBridge;
import com.fenterex.Navigator;
import com.fenterex.PropertyTokenReplacer;
import com.fenterex.lib.CoreData;

class WebViewDialogCallback implements JsBridge.ContentView {
    final WebViewDialog dialog;

    WebViewDialogCallback(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void dismiss() {
        if(dialog.locked&&dialog.clearOnExit){
            // The flag is reset before the notice is shown, so the notice appears at most once for
            // each time setClearOnExit(true) is called.
            dialog.clearOnExit = false;
            Navigator.showNotice(CoreData.getInstance().getContext(), PropertyTokenReplacer.configKeyB);
            AppConfig.noticeShown = true;
        }
        dialog.dismiss();
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void setCancelable2(int cancel) {
        dialog.setCancelable(cancel!=1);
    }
}
