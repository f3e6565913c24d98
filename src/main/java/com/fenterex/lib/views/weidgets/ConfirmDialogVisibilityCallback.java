package com.fenterex.lib.views.weidgets;

class ConfirmDialogVisibilityCallback implements ProgressWebView.ViewVisibilityCallback {
    final ConfirmWebDialog dialog;

    ConfirmDialogVisibilityCallback(ConfirmWebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void getWebTitle(String title) {
        if (dialog.titleView != null) {
            dialog.titleView.setText(title);
        }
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
