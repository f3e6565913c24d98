/*
 * Computes where a fitted size lands when centred on a target and scores how well a source size
 * fits a target, both built on AspectSize.fitInside. It also holds PositionUpdater, a base for
 * animator listeners that carry start and end coordinates.
 */
package com.fenterex;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.util.Log;

import com.fenterex.crypto.NativeBridge;

public class EdgeSnapView
extends BoundsCalculator {
    @Override
    public Rect getBounds(AspectSize aspectSize, AspectSize aspectSize2) {
        AspectSize fitted = aspectSize.fitInside(aspectSize2);
        Log.i("", NativeBridge.decode(new byte[0], new byte[0]) + aspectSize + NativeBridge.decode(new byte[0], new byte[0]) + fitted + NativeBridge.decode(new byte[0], new byte[0]) + aspectSize2);
        // Half the overflow on each axis; negating it centres the fitted size on the target.
        // Example: fitted width 120 and target 100 give n = 10, so the rect runs from -10 to 110.
        // Integer division truncates an odd overflow.
        int n = (fitted.width - aspectSize2.width) / 2;
        int n2 = (fitted.height - aspectSize2.height) / 2;
        return new Rect(-n, -n2, fitted.width - n, fitted.height - n2);
    }

    // Scores how well the source fits the target; 0 when the source is empty.
    @Override
    protected float measureDistance(AspectSize source, AspectSize aspectSize) {
        float f = 0.0f;
        if (source.width <= 0) return f;
        if (source.height <= 0) return f;
        AspectSize fitted = source.fitInside(aspectSize);
        // The width ratio is the scale applied to the source; above 1 means upscaling, which is
        // damped. Example: f2 = 2 gives about 0.47.
        float f2 = (float)fitted.width * 1.0f / (float)source.width;
        float scale = f2;
        if (f2 > 1.0f) {
            scale = (float)Math.pow(1.0f / f2, 1.1);
        }
        // Product of the target-to-fitted ratios on both axes, i.e. an area ratio. When fitted
        // equals target, f = 1 and the score is just scale.
        f = (float)aspectSize.width * 1.0f / (float)fitted.width * ((float)aspectSize.height * 1.0f / (float)fitted.height);
        return scale * (1.0f / f / f / f);
    }

    public static abstract class PositionUpdater
    implements ValueAnimator.AnimatorUpdateListener {
        protected float endY;
        protected int startX;
        protected int startY;
        protected int endX;

        /**
         * Stores the range that subclasses read on each animation frame; endY alone is a float.
         */
        public void setRange(int n, int n2, int n3, float f) {
            this.startX = n;
            this.startY = n2;
            this.endX = n3;
            this.endY = f;
        }
    }
}
