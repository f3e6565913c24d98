/*
 * Moves a FloatView's window to the left or right screen edge, then has the shared
 * FloatWindowManager apply it.
 */
package com.fenterex;

class FloatSnapRunnable implements Runnable {

    final FloatView floatView;

    @Override
    public void run() {
        // Snap the view to the left or right screen edge
        int x;
        if (floatView.isLeftSide()) {
            x = 0;
        } else {
            // For example, a width of 1080 and a view of 120 give x = 960.
            x = floatView.screenRect.width() - floatView.getMeasuredWidth();
        }

        floatView.getWindowLayoutParams().x = x;

        FloatWindowManager.InstanceHolder.INSTANCE.updateLayout();
    }

    FloatSnapRunnable(FloatView floatView) {
        this.floatView = floatView;
    }
}
