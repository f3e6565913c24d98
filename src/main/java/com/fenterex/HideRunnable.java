package com.fenterex;

class HideRunnable
implements Runnable {
    final EdgeSnapView edgeSnapView;

    HideRunnable(EdgeSnapView edgeSnapView) {
        this.edgeSnapView = edgeSnapView;
    }

    @Override
    public void run() {
        this.edgeSnapView.fadeOut();
    }
}
