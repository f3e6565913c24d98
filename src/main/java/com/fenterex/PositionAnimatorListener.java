/*
 * Animator update listener that moves a FloatView's window in a straight line from startX/startY
 * to endX/endY, using fields inherited from EdgeSnapView.PositionUpdater. Each step is pushed
 * through FloatWindowManager.updateLayout.
 */
package com.fenterex;

import android.animation.ValueAnimator;
import android.view.WindowManager;

class PositionAnimatorListener extends EdgeSnapView.PositionUpdater {
    final FloatView floatView;

    PositionAnimatorListener(FloatView floatView) {
        super();
        this.floatView = floatView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        WindowManager.LayoutParams windowParams = FloatView.getWindowParams(this.floatView);
        int i = this.startX;
        // For example, startX 100, endX 0 and animated value 0.25 give x = round(100 - 100 * 0.25)
        // = 75. A value of 1 lands exactly on endX.
        windowParams.x = Math.round(((float) i) - (((float) (i - this.endX)) * floatValue));
        WindowManager.LayoutParams windowParams2 = FloatView.getWindowParams(this.floatView);
        float f = this.startY;
        windowParams2.y = Math.round(f - ((f - this.endY) * floatValue));
        FloatWindowManager.getInstance().updateLayout();
    }
}
