/*
 * Connects ProgressWebView's visibility callbacks to a WebDialog2, acting only on closeWeb, which
 * dismisses the dialog; the other callbacks do nothing.
 */
package com.fenterex;

import com.fenterex.lib.views.weidgets.ProgressWebView;

class WebDialogCallback implements ProgressWebView.ViewVisibilityCallback {
    final WebDialog2 dialog;

    WebDialogCallback(WebDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void setVisible() {
    }

    @Override
    public void setGone() {
    }

    @Override
    public void getWebTitle(String title) {
    }

    @Override
    public void closeWeb() {
        dialog.dismiss();
    }

    @Override
    public void backToHome() {
    }
}
