package com.fenterex;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SnapHandler
extends Handler {
    final EdgeSnapView edgeSnapView;

    SnapHandler(EdgeSnapView edgeSnapView, Looper looper) {
        super(looper);
        this.edgeSnapView = edgeSnapView;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what != 1) return;
        try {
            if (!ViewUtils.isAttached(this.edgeSnapView)) return;
            if (EdgeSnapView.getView(this.edgeSnapView).getAlpha() != 1.0f) return;
            if (!EdgeSnapView.isEnabled(this.edgeSnapView)) return;
            float f = 0.0f;
            if (this.edgeSnapView.isOnLeft()) {
                f = (float)(-this.edgeSnapView.getMeasuredWidth()) * 0.6f;
                if (EdgeSnapView.getChildView(this.edgeSnapView) != null && EdgeSnapView.getChildParams(this.edgeSnapView) != null && (EdgeSnapView.getChildParams(this.edgeSnapView).gravity & 3) == 3) {
                    EdgeSnapView.getChildParams(this.edgeSnapView).gravity = 5;
                    EdgeSnapView.getChildView(this.edgeSnapView).setLayoutParams(EdgeSnapView.getChildParams(this.edgeSnapView));
                }
            } else {
                f = (float)this.edgeSnapView.getMeasuredWidth() * 0.6f;
                if (EdgeSnapView.getChildView(this.edgeSnapView) != null && EdgeSnapView.getChildParams(this.edgeSnapView) != null && (EdgeSnapView.getChildParams(this.edgeSnapView).gravity & 5) == 5) {
                    EdgeSnapView.getChildParams(this.edgeSnapView).gravity = 3;
                    EdgeSnapView.getChildView(this.edgeSnapView).setLayoutParams(EdgeSnapView.getChildParams(this.edgeSnapView));
                }
            }
            int n = EdgeSnapView.getWindowParams(this.edgeSnapView).x;
            float f2 = f;
            EdgeSnapView.getView(this.edgeSnapView).animate().alpha(0.5f).setInterpolator(EdgeSnapView.getInterpolator(this.edgeSnapView)).setDuration(500L).setUpdateListener(new ValueAnimator.AnimatorUpdateListener(){

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    try {
                        EdgeSnapView.getWindowParams(SnapHandler.this.edgeSnapView).x = Math.round((float)n + f2 * ((Float)valueAnimator.getAnimatedValue()).floatValue());
                        ViewUtils.getInstance().updateLayout();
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
