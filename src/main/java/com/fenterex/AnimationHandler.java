package com.fenterex;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;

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
                if (this.updater.getAlpha() == 1.0f && this.updater.isAttachedToWindow()) {
                    float offset;
                    if (this.updater.isLeftSide()) {
                        float screenWidth = -(this.updater.getMeasuredWidth() * 0.5f);
                        if (!(FloatView.getChildView(this.updater) == null || FloatView.getChildParams(this.updater) == null || (FloatView.getChildParams(this.updater).gravity & Gravity.LEFT) != Gravity.LEFT)) {
                            FloatView.getChildParams(this.updater).gravity = Gravity.RIGHT;
                            FloatView.getChildView(this.updater).setLayoutParams(FloatView.getChildParams(this.updater));
                        }
                        offset = screenWidth;
                    } else {
                        float screenWidth2 = this.updater.getMeasuredWidth() * 0.5f;
                        if (!(FloatView.getChildView(this.updater) == null || FloatView.getChildParams(this.updater) == null || (FloatView.getChildParams(this.updater).gravity & Gravity.RIGHT) != Gravity.RIGHT)) {
                            FloatView.getChildParams(this.updater).gravity = Gravity.LEFT;
                            FloatView.getChildView(this.updater).setLayoutParams(FloatView.getChildParams(this.updater));
                        }
                        offset = screenWidth2;
                    }
                    int startX = FloatView.getWindowParams(this.updater).x;
                    this.updater.animate().alpha(0.6f).setInterpolator(FloatView.getInterpolator(this.updater)).setDuration(500).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            try {
                                FloatView.getWindowParams(AnimationHandler.this.updater).x = Math.round(startX + (((Float) valueAnimator.getAnimatedValue()).floatValue() * offset));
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
        } else if (message.what == 2 && this.updater.getAlpha() != 1.0f && this.updater.isAttachedToWindow()) {
            this.updater.setAlpha(1.0f);
            FloatView.restorePosition(this.updater, FloatView.getInterpolator(this.updater));
            this.updater.scheduleHide();
        }
    }
}
