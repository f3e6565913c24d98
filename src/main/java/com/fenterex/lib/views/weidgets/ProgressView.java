/*
 * Draws a circular progress ring whose sweep grows with an integer progress value in percent.
 * onMeasure centres a square drawing area inside the padding, and onDraw sweeps an arc from the
 * top by that share of a full turn. setProgress stores the value and schedules a redraw that can
 * be requested from any thread.
 */
package com.fenterex.lib.views.weidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.fenterex.ResourceUtils;
import com.fenterex.crypto.NativeBridge;

public class ProgressView extends View {

    private Paint arcPaint;

    private int progress;
    private RectF arcBounds;

    public ProgressView(Context context) {
        super(context);
        initPaint(context);
    }

    /**
     * Rounds to the nearest pixel. For example, 1 dp at density 2.625 gives 2.625 + 0.5 = 3.125,
     * which truncates to 3.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void initPaint(Context context){
        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);

        arcPaint.setColor(ResourceUtils.getColorId(context, NativeBridge.decode(new byte[]{}, new byte[]{})));
        arcPaint.setStrokeWidth(dpToPx(getContext(), 1));
        // The ring starts empty until setProgress is called.
        progress = 0;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Arc starts at the top and sweeps clockwise in proportion to progress (0-100)
        canvas.drawArc(arcBounds,270, 360 * progress/100f,false,arcPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int  xPadding = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int  yPadding = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // The stroke is centred on the arc's path, so subtracting its width keeps it inside the
        // view. For example, a 100x80 content area with a 3 px stroke gives min(100, 80) - 3 = 77.
        int diameter = (int) (Math.min(xPadding, yPadding)-arcPaint.getStrokeWidth());

        // The leftover space is split evenly to centre the circle. In the same example the offsets
        // are (100 - 77) / 2 = 11 px horizontally and (80 - 77) / 2 = 1 px vertically.
        int rectX = getPaddingLeft() + (xPadding - diameter) / 2;
        int rectY = getPaddingTop() + (yPadding - diameter) / 2;
        arcBounds = new RectF(rectX, rectY, rectX + diameter, rectY + diameter);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate is used so that progress can also be updated from threads other than the
        // UI thread.
        postInvalidate();
    }
}
