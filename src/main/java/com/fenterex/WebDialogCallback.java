package com.fenterex;

import com.fenterex.lib.views.weidgets.ProgressWebView;

class WebDialogCallback implements ProgressWebView.ViewVisibilityCallback {
    final WebDialog dialog;

    WebDialogCallback(WebDialog dialog) {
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
