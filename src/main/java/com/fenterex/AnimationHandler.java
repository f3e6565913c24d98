/*
 * Slides a floating window view to the screen edge and back, driven by messages posted to a
 * Handler on a given Looper. Message 1 fades a fully opaque, attached view to 0.6 alpha while
 * moving its window half the view's width past the side it sits on. Message 2 brings it back to
 * full alpha, restores its position and calls scheduleHide again. Each position change is written
 * to FloatView's window params and pushed through FloatWindowManager.updateLayout.
 */
package com.fenterex;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;

class AnimationHandler extends Handler {
    final FloatView floatView;

    AnimationHandler(FloatView floatView, Looper looper) {
        super(looper);
        this.floatView = floatView;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // What 1 runs only on a view at full alpha, so a view that is already faded is not pushed
        // further out.
        if (message.what == 1) {
            try {
                if (this.floatView.getAlpha() == 1.0f && this.floatView.isAttachedToWindow()) {
                    float offset;
                    if (this.floatView.isLeftSide()) {
                        float screenWidth = -(this.floatView.getMeasuredWidth() * 0.5f);
                        // The child's gravity is flipped to the inner side only when it currently
                        // contains the outer side: RIGHT when the view tucks past the left edge,
                        // LEFT when it tucks past the right edge.
                        if (!(FloatView.getChildView(this.floatView) == null || FloatView.getChildParams(this.floatView) == null || (FloatView.getChildParams(this.floatView).gravity & Gravity.LEFT) != Gravity.LEFT)) {
                            FloatView.getChildParams(this.floatView).gravity = Gravity.RIGHT;
                            FloatView.getChildView(this.floatView).setLayoutParams(FloatView.getChildParams(this.floatView));
                        }
                        offset = screenWidth;
                    } else {
                        float screenWidth2 = this.floatView.getMeasuredWidth() * 0.5f;
                        if (!(FloatView.getChildView(this.floatView) == null || FloatView.getChildParams(this.floatView) == null || (FloatView.getChildParams(this.floatView).gravity & Gravity.RIGHT) != Gravity.RIGHT)) {
                            FloatView.getChildParams(this.floatView).gravity = Gravity.LEFT;
                            FloatView.getChildView(this.floatView).setLayoutParams(FloatView.getChildParams(this.floatView));
                        }
                        offset = screenWidth2;
                    }
                    // startX is read once, so each frame is computed from the same start rather
                    // than adding up. For a 100 px wide view on the left with startX 0, an
                    // animated fraction of 1 gives x = 0 + 1 * -50 = -50.
                    int startX = FloatView.getWindowParams(this.floatView).x;
                    this.floatView.animate().alpha(0.6f).setInterpolator(FloatView.getInterpolator(this.floatView)).setDuration(500).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            try {
                                FloatView.getWindowParams(AnimationHandler.this.floatView).x = Math.round(startX + (((Float) valueAnimator.getAnimatedValue()).floatValue() * offset));
                                FloatWindowManager.getInstance().updateLayout();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (message.what == 2 && this.floatView.getAlpha() != 1.0f && this.floatView.isAttachedToWindow()) {
            this.floatView.setAlpha(1.0f);
            FloatView.restorePosition(this.floatView, FloatView.getInterpolator(this.floatView));
            this.floatView.scheduleHide();
        }
    }
}
