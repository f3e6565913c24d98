/*
 * Abstract base whose subclasses compute a Rect placement from a source and a destination
 * AspectSize.
 */
package com.fenterex;

import android.graphics.Rect;

public abstract class BoundsCalculator {

    public abstract Rect getBounds(AspectSize srcSize, AspectSize dstSize);

    protected abstract float measureDistance(AspectSize srcRatio, AspectSize dstRatio);

}
