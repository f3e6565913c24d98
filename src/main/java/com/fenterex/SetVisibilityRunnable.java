/*
 * Sets the FloatView's child view to a visibility fixed at construction; getChildView must not be
 * null when this runs.
 */
package com.fenterex;

class SetVisibilityRunnable implements Runnable {
    final FloatView floatView;
    final int visibility;

    SetVisibilityRunnable(FloatView floatView, int visibility) {
        this.floatView = floatView;
        this.visibility = visibility;
    }

    @Override // java.lang.Runnable
    public void run() {
        FloatView.getChildView(this.floatView).setVisibility(this.visibility);
    }
}
