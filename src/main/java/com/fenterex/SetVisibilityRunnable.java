package com.fenterex;

class SetVisibilityRunnable implements Runnable {
    final WindowViewUpdater updater;
    final int visibility;

    SetVisibilityRunnable(WindowViewUpdater windowViewUpdater, int i) {
        this.updater = windowViewUpdater;
        this.visibility = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        WindowViewUpdater.getContentView(this.updater).setVisibility(this.visibility);
    }
}
