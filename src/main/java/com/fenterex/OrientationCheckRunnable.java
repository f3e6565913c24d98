/*
 * Records a changed screen orientation on its FloatView, then snaps the view horizontally,
 * schedules its hide and calls finishOrientation, in that order.
 */
package com.fenterex;

class OrientationCheckRunnable implements Runnable {
    final FloatView floatView;

    OrientationCheckRunnable(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void run() {
        if (FloatView.getOrientation(this.floatView) != this.floatView.getResources().getConfiguration().orientation) {
            FloatView.setOrientationChanging(this.floatView, true);
            FloatView.setOrientation(this.floatView, this.floatView.getResources().getConfiguration().orientation);
        }
        // These three steps run whether or not the orientation changed.
        this.floatView.snapHorizontal();
        this.floatView.scheduleHide();
        FloatView.finishOrientation(this.floatView);
    }
}
