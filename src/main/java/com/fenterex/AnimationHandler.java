package com.fenterex;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

class AnimationHandler extends Handler {
    final FloatView updater;

    AnimationHandler(FloatView windowViewUpdater, Looper looper) {
        super(looper);
        this.updater = windowViewUpdater;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            try {
                if (((FrameLayout) (Object) this.updater).getAlpha() == 1.0f && ((FrameLayout) (Object) this.updater).isAttachedToWindow()) {
                    float offset;
                    if (this.updater.isLeftSide()) {
                        float screenWidth = -(((FrameLayout) (Object) this.updater).getMeasuredWidth() * 0.5f);
                        if (!(FloatView.getChildView(this.updater) == null || FloatView.getChildParams(this.updater) == null || (FloatView.getChildParams(this.updater).gravity & 3) != 3)) {
                            FloatView.getChildParams(this.updater).gravity = 5;
                            FloatView.getChildView(this.updater).setLayoutParams(FloatView.getChildParams(this.updater));
                        }
                        offset = screenWidth;
                    } else {
                        float screenWidth2 = ((FrameLayout) (Object) this.updater).getMeasuredWidth() * 0.5f;
                        if (!(FloatView.getChildView(this.updater) == null || FloatView.getChildParams(this.updater) == null || (FloatView.getChildParams(this.updater).gravity & 5) != 5)) {
                            FloatView.getChildParams(this.updater).gravity = 3;
                            FloatView.getChildView(this.updater).setLayoutParams(FloatView.getChildParams(this.updater));
                        }
                        offset = screenWidth2;
                    }
                    int startX = FloatView.getWindowParams(this.updater).x;
                    final int i = startX;
                    final float f = offset;
                    ((FrameLayout) (Object) this.updater).animate().alpha(0.6f).setInterpolator(FloatView.getInterpolator(this.updater)).setDuration(500).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            try {
                                FloatView.getWindowParams(AnimationHandler.this.updater).x = Math.round(((float) i) + (((Float) valueAnimator.getAnimatedValue()).floatValue() * f));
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
        } else if (message.what == 2 && ((FrameLayout) (Object) this.updater).getAlpha() != 1.0f && ((FrameLayout) (Object) this.updater).isAttachedToWindow()) {
            ((FrameLayout) (Object) this.updater).setAlpha(1.0f);
            FloatView windowViewUpdaterUpdater = this.updater;
            FloatView.restorePosition(windowViewUpdaterUpdater, FloatView.getInterpolator(windowViewUpdaterUpdater));
            this.updater.scheduleHide();
        }
    }
}
