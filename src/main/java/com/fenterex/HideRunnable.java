/*
 * Runnable that fades out the given FloatView when it runs.
 */
package com.fenterex;

class HideRunnable
implements Runnable {
    final FloatView floatView;

    HideRunnable(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void run() {
        this.floatView.fadeOut();
    }
}
