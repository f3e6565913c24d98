package com.fenterex;

import android.widget.FrameLayout;

class OrientationCheckRunnable implements Runnable {
    final WindowViewUpdater updater;

    OrientationCheckRunnable(WindowViewUpdater windowViewUpdater) {
        this.updater = windowViewUpdater;
    }

    @Override
    public void run() {
        if (WindowViewUpdater.getLastOrientation(this.updater) != ((FrameLayout) (Object) this.updater).getResources().getConfiguration().orientation) {
            WindowViewUpdater.setOrientationChanged(this.updater, true);
            WindowViewUpdater windowViewUpdaterUpdater = this.updater;
            WindowViewUpdater.setLastOrientation(windowViewUpdaterUpdater, ((FrameLayout) (Object) windowViewUpdaterUpdater).getResources().getConfiguration().orientation);
        }
        this.updater.refreshPosition();
        this.updater.scheduleHide();
        WindowViewUpdater.updateWindowLayout(this.updater);
    }
}
