package com.fenterex.lib.views.weidgets;

import android.view.View;

class WebViewLayoutChangeListener implements View.OnLayoutChangeListener {
    final WebViewDialog dialog;

    WebViewLayoutChangeListener(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        WebViewDialog.fitWindow(dialog);
    }
}
