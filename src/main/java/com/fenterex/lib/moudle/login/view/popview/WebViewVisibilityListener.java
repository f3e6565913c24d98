package com.fenterex.lib.moudle.login.view.popview;

import android.view.View;

import com.fenterex.lib.views.weidgets.ProgressWebView;

class WebViewVisibilityListener implements ProgressWebView.ViewVisibilityCallback {
    final FloatMenuActivity activity;

    WebViewVisibilityListener(FloatMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getWebTitle(String title) {
        FloatMenuActivity.setTitleText(activity, title);
    }

    @Override
    public void closeWeb() {
        activity.finish();
    }

    /** The overlay shows over the page; a tap on it goes back to the first tab. */
    @Override
    public void setVisible() {
        activity.tapToHide = true;
        activity.overlayView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setGone() {
        activity.tapToHide = false;
        activity.overlayView.setVisibility(View.GONE);
    }

    @Override
    public void backToHome() {
    }
}
