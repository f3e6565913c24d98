package com.fenterex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A step's dot: filled in the active colour once reached, grown in and shrunk out as the step
 * is reached or left.
 */
public class ScaleDotLayout extends View {
    private static final long DURATION = 200L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int activeColor;
    private final int inactiveColor;
    private final int radius;
    private boolean active;

    public ScaleDotLayout(Context context, boolean active, int activeColor, int inactiveColor, int radius) {
        super(context);
        this.active = active;
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
        this.radius = radius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(radius * 2, radius * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(active ? activeColor : inactiveColor);
        canvas.drawCircle(radius, radius, radius, paint);
    }

    public void scaleUp(final Runnable end) {
        active = true;
        setScaleX(0f);
        setScaleY(0f);
        invalidate();
        animate().scaleX(1f).scaleY(1f).setDuration(DURATION).withEndAction(end).start();
    }

    public void scaleDown(final Runnable end) {
        animate().scaleX(0f).scaleY(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                active = false;
                setScaleX(1f);
                setScaleY(1f);
                invalidate();
                end.run();
            }
        }).start();
    }
}
