package com.fenterex;

class OrientationRunnable
implements Runnable {
    final FloatView edgeSnapView;

    OrientationRunnable(FloatView edgeSnapView) {
        this.edgeSnapView = edgeSnapView;
    }

    @Override
    public void run() {
        if (FloatView.getOrientation(this.edgeSnapView) != this.edgeSnapView.getResources().getConfiguration().orientation) {
            FloatView.setOrientationChanging(this.edgeSnapView, true);
            FloatView.setOrientation(this.edgeSnapView, this.edgeSnapView.getResources().getConfiguration().orientation);
        }
        this.edgeSnapView.snapHorizontal();
        this.edgeSnapView.snapVertical();
        FloatView.finishOrientation(this.edgeSnapView);
    }
}
