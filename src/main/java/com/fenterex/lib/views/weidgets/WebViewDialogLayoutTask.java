package com.fenterex.lib.views.weidgets;

class WebViewDialogLayoutTask implements Runnable {
    final WebViewDialog dialog;

    WebViewDialogLayoutTask(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        WebViewDialog.fitWindow(dialog);
    }
}
