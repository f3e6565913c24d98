package com.fenterex.lib.views.weidgets;

class WebViewDialogVisibilityCallback implements ProgressWebView.ViewVisibilityCallback {
    final WebViewDialog dialog;

    WebViewDialogVisibilityCallback(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void getWebTitle(String title) {
    }

    @Override
    public void closeWeb() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void setVisible() {
    }

    @Override
    public void setGone() {
    }

    @Override
    public void backToHome() {
    }
}
