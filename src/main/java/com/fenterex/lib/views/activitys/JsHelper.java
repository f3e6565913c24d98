package com.fenterex.lib.views.activitys;

import android.app.Activity;

import com.fenterex.JsBridge;

/**
 * The web page's container calls for an activity: closing it finishes the activity.
 */
class JsHelper implements JsBridge.ContentView {
    final Activity activity;

    JsHelper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void show() {
    }

    @Override
    public void dismiss() {
        activity.finish();
    }

    @Override
    public void setCancelable2(int cancelable) {
        activity.setFinishOnTouchOutside(cancelable != 1);
    }
}
