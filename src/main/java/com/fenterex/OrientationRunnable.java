package com.fenterex;

class OrientationRunnable
implements Runnable {
    final EdgeSnapView edgeSnapView;

    OrientationRunnable(EdgeSnapView edgeSnapView) {
        this.edgeSnapView = edgeSnapView;
    }

    @Override
    public void run() {
        if (EdgeSnapView.getOrientation(this.edgeSnapView) != this.edgeSnapView.getResources().getConfiguration().orientation) {
            EdgeSnapView.setOrientationChanging(this.edgeSnapView, true);
            EdgeSnapView.setOrientation(this.edgeSnapView, this.edgeSnapView.getResources().getConfiguration().orientation);
        }
        this.edgeSnapView.snapHorizontal();
        this.edgeSnapView.snapVertical();
        EdgeSnapView.finishOrientation(this.edgeSnapView);
    }
}
