package com.fenterex;

class SetVisibilityRunnable
implements Runnable {
    final EdgeSnapView edgeSnapView;
    final int visibility;

    SetVisibilityRunnable(EdgeSnapView edgeSnapView, int n) {
        this.edgeSnapView = edgeSnapView;
        this.visibility = n;
    }

    @Override
    public void run() {
        EdgeSnapView.getChildView(this.edgeSnapView).setVisibility(this.visibility);
    }
}
