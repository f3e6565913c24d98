package com.fenterex;

import android.animation.ValueAnimator;
import android.view.WindowManager;

class PositionAnimatorListener extends EdgeSnapView.PositionUpdater {
    final FloatView updater;

    PositionAnimatorListener(FloatView windowViewUpdater) {
        super();
        this.updater = windowViewUpdater;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        WindowManager.LayoutParams windowParams = FloatView.getWindowParams(this.updater);
        int i = this.startX;
        windowParams.x = Math.round(((float) i) - (((float) (i - this.endX)) * floatValue));
        WindowManager.LayoutParams windowParams2 = FloatView.getWindowParams(this.updater);
        float f = this.startY;
        windowParams2.y = Math.round(f - ((f - this.endY) * floatValue));
        FloatWindowManager.getInstance().updateLayout();
    }
}
