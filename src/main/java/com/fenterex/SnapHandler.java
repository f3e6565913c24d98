package com.fenterex;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;

class SnapHandler
extends Handler {
    final FloatView edgeSnapView;

    SnapHandler(FloatView edgeSnapView, Looper looper) {
        super(looper);
        this.edgeSnapView = edgeSnapView;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what != 1) return;
        try {
            if (!DialogManager.isAttached(this.edgeSnapView)) return;
            if (FloatView.getView(this.edgeSnapView).getAlpha() != 1.0f) return;
            if (!FloatWindowManager.getInstance().isAnimationEnabled()) return;
            float f = 0.0f;
            if (this.edgeSnapView.isLeftSide()) {
                f = (float)(-this.edgeSnapView.getMeasuredWidth()) * 0.6f;
                if (FloatView.getChildView(this.edgeSnapView) != null && FloatView.getChildParams(this.edgeSnapView) != null && (FloatView.getChildParams(this.edgeSnapView).gravity & Gravity.LEFT) == Gravity.LEFT) {
                    FloatView.getChildParams(this.edgeSnapView).gravity = Gravity.RIGHT;
                    FloatView.getChildView(this.edgeSnapView).setLayoutParams(FloatView.getChildParams(this.edgeSnapView));
                }
            } else {
                f = (float)this.edgeSnapView.getMeasuredWidth() * 0.6f;
                if (FloatView.getChildView(this.edgeSnapView) != null && FloatView.getChildParams(this.edgeSnapView) != null && (FloatView.getChildParams(this.edgeSnapView).gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                    FloatView.getChildParams(this.edgeSnapView).gravity = Gravity.LEFT;
                    FloatView.getChildView(this.edgeSnapView).setLayoutParams(FloatView.getChildParams(this.edgeSnapView));
                }
            }
            int n = FloatView.getWindowParams(this.edgeSnapView).x;
            float f2 = f;
            FloatView.getView(this.edgeSnapView).animate().alpha(0.5f).setInterpolator(FloatView.getInterpolator(this.edgeSnapView)).setDuration(500L).setUpdateListener(new ValueAnimator.AnimatorUpdateListener(){

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    try {
                        FloatView.getWindowParams(SnapHandler.this.edgeSnapView).x = Math.round((float)n + f2 * ((Float)valueAnimator.getAnimatedValue()).floatValue());
                        FloatWindowManager.getInstance().updateLayout();
                        return;
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                        return;
                    }
                }
            });
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }
}
