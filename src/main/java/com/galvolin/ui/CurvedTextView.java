/*
 * Draws the view's text along an arc above the view's center instead of in a straight line, using
 * its own paint rather than the TextView text settings. The path and paint are built once in init,
 * and the path is refilled on every draw.
 */
package com.galvolin.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galvolin.utils.TR;

public class CurvedTextView extends TextView {

    private Path path;
    private Paint paint;

    public CurvedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);

    }

    public CurvedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, context);

    }


    /**
     * Color and size come from resources, so the TextView's own text color and size attributes do
     * not change the curved text.
     */
    private void init(AttributeSet attrs, Context context) {
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(getResources().getColor(TR.color.gg_pb_black));
        paint.setTextSize(getResources().getDimension(TR.dimen.gg_fifteen_sp));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int halfWidth = getWidth() / 2;
        int halfHeight = getHeight() / 2;
        int center_x = halfWidth;
        int center_y = halfHeight;
        float three = getResources().getDimension(TR.dimen.gg_three_dp);
        float seventy = getResources().getDimension(TR.dimen.gg_seventy_dp);
        // The oval reaches further above the center than below it. With seventy at 70 px, three at
        // 3 px and a 300 by 200 view, it spans from 68,21 to 232,173.
        RectF oval = new RectF(
                (int) (center_x - (seventy + three * 4)),
                (int) (center_y - (seventy + three * 3)),
                (int) (center_x + (seventy + three * 4)),
                (int) (center_y + (seventy + three))
        );
        int charCount = getText().length();
        // Odd lengths are rounded up, so "Hello" counts as 6.
        if ((charCount % 2) != 0) {
            charCount += 1;
        }

        path.reset();
        // Angles are in degrees, clockwise from three o'clock. For 6 characters the arc starts at
        // -102 and sweeps 106, running from just left of the top round to the right side.
        path.addArc(
                oval,
                (-90 + (-charCount * 2)),
                (90 + charCount) + 10

        );
        canvas.drawTextOnPath((String) getText(), path, 0, 10, paint);
    }
}
