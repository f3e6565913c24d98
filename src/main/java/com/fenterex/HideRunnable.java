package com.fenterex;

class HideRunnable
implements Runnable {
    final FloatView edgeSnapView;

    HideRunnable(FloatView edgeSnapView) {
        this.edgeSnapView = edgeSnapView;
    }

    @Override
    public void run() {
        this.edgeSnapView.fadeOut();
    }
}
