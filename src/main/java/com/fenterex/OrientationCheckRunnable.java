package com.fenterex;

import android.widget.FrameLayout;

class OrientationCheckRunnable implements Runnable {
    final FloatView updater;

    OrientationCheckRunnable(FloatView windowViewUpdater) {
        this.updater = windowViewUpdater;
    }

    @Override
    public void run() {
        if (FloatView.getOrientation(this.updater) != ((FrameLayout) (Object) this.updater).getResources().getConfiguration().orientation) {
            FloatView.setOrientationChanging(this.updater, true);
            FloatView windowViewUpdaterUpdater = this.updater;
            FloatView.setOrientation(windowViewUpdaterUpdater, ((FrameLayout) (Object) windowViewUpdaterUpdater).getResources().getConfiguration().orientation);
        }
        this.updater.snapHorizontal();
        this.updater.scheduleHide();
        FloatView.finishOrientation(this.updater);
    }
}
