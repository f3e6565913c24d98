package com.fenterex;

class SetVisibilityRunnable implements Runnable {
    final FloatView updater;
    final int visibility;

    SetVisibilityRunnable(FloatView windowViewUpdater, int i) {
        this.updater = windowViewUpdater;
        this.visibility = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        FloatView.getChildView(this.updater).setVisibility(this.visibility);
    }
}
