package com.fenterex;

import android.animation.ValueAnimator;
import android.view.WindowManager;

class PositionAnimatorListener extends EdgeSnapView.PositionUpdater {
    final WindowViewUpdater updater;

    PositionAnimatorListener(WindowViewUpdater windowViewUpdater) {
        this.updater = windowViewUpdater;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        WindowManager.LayoutParams windowParams = WindowViewUpdater.getWindowParams(this.updater);
        int i = this.startX;
        windowParams.x = Math.round(((float) i) - (((float) (i - this.targetX)) * floatValue));
        WindowManager.LayoutParams windowParams2 = WindowViewUpdater.getWindowParams(this.updater);
        float f = this.startY;
        windowParams2.y = Math.round(f - ((f - this.targetY) * floatValue));
        Triple.sInstance.floatWindow.updateLayout();
    }
}
