/*
 * Handler that, on message 1, slides the float window 60% of its width past its nearer screen edge
 * while fading the view to half alpha. It acts only when the view is attached, fully opaque and
 * animation is enabled. Any child pinned to the outer edge is moved to the inner edge so it stays
 * on screen.
 */
package com.fenterex;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;

class SnapHandler
extends Handler {
    final FloatView floatView;

    SnapHandler(FloatView floatView, Looper looper) {
        super(looper);
        this.floatView = floatView;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Other message codes are ignored.
        if (message.what != 1) return;
        try {
            if (!DialogManager.isAttached(this.floatView)) return;
            // Alpha other than 1 means the view is already faded or fading, so the slide is not
            // restarted.
            if (FloatView.getView(this.floatView).getAlpha() != 1.0f) return;
            if (!FloatWindowManager.getInstance().isAnimationEnabled()) return;
            float f = 0.0f;
            if (this.floatView.isLeftSide()) {
                // Negative on the left so the window moves off that edge. Example: width 100 gives
                // -60.
                f = (float)(-this.floatView.getMeasuredWidth()) * 0.6f;
                // Masking with LEFT distinguishes it from RIGHT, as 5 & 3 is 1. The new gravity
                // replaces any other gravity bits.
                if (FloatView.getChildView(this.floatView) != null && FloatView.getChildParams(this.floatView) != null && (FloatView.getChildParams(this.floatView).gravity & Gravity.LEFT) == Gravity.LEFT) {
                    FloatView.getChildParams(this.floatView).gravity = Gravity.RIGHT;
                    FloatView.getChildView(this.floatView).setLayoutParams(FloatView.getChildParams(this.floatView));
                }
            } else {
                f = (float)this.floatView.getMeasuredWidth() * 0.6f;
                if (FloatView.getChildView(this.floatView) != null && FloatView.getChildParams(this.floatView) != null && (FloatView.getChildParams(this.floatView).gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                    FloatView.getChildParams(this.floatView).gravity = Gravity.LEFT;
                    FloatView.getChildView(this.floatView).setLayoutParams(FloatView.getChildParams(this.floatView));
                }
            }
            // The start x is captured once, so every frame is computed from this base rather than
            // compounding.
            int n = FloatView.getWindowParams(this.floatView).x;
            float f2 = f;
            FloatView.getView(this.floatView).animate().alpha(0.5f).setInterpolator(FloatView.getInterpolator(this.floatView)).setDuration(500L).setUpdateListener(new ValueAnimator.AnimatorUpdateListener(){

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    try {
                        // The animated value is the animation's fraction, 0 to 1, so x moves from
                        // n to n + f2. Example: n = 900 and f2 = 60 at fraction 0.5 give 930.
                        FloatView.getWindowParams(SnapHandler.this.floatView).x = Math.round((float)n + f2 * ((Float)valueAnimator.getAnimatedValue()).floatValue());
                        FloatWindowManager.getInstance().updateLayout();
                        return;
                    }
                    catch (Exception exception) {
                        // The window may be removed during the 500 ms fade, and updateViewLayout
                        // then throws; the error is printed and the frame is skipped.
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
