package com.fenterex;

class OrientationCheckRunnable implements Runnable {
    final FloatView updater;

    OrientationCheckRunnable(FloatView windowViewUpdater) {
        this.updater = windowViewUpdater;
    }

    @Override
    public void run() {
        if (FloatView.getOrientation(this.updater) != this.updater.getResources().getConfiguration().orientation) {
            FloatView.setOrientationChanging(this.updater, true);
            FloatView.setOrientation(this.updater, this.updater.getResources().getConfiguration().orientation);
        }
        this.updater.snapHorizontal();
        this.updater.scheduleHide();
        FloatView.finishOrientation(this.updater);
    }
}
