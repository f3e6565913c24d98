package com.fenterex;

import android.animation.ValueAnimator;

class PositionAnimatorListener
extends EdgeSnapView.PositionUpdater {
    final EdgeSnapView edgeSnapView;

    PositionAnimatorListener(EdgeSnapView edgeSnapView) {
        super();
        this.edgeSnapView = edgeSnapView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float f = ((Float)valueAnimator.getAnimatedValue()).floatValue();
        EdgeSnapView.getWindowParams(this.edgeSnapView).x = Math.round((float)this.startX - (float)(this.startX - this.endX) * f);
        EdgeSnapView.getWindowParams(this.edgeSnapView).y = Math.round((float)this.startY - (float)(this.startY - this.endY) * f);
        ViewUtils.getInstance().updateLayout();
    }
}
