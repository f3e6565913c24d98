/*
 * Progress-style bar made of a full-width track with a coloured bar stacked on top. grow and
 * shrink animate the bar's horizontal scale to 1 or 0 over 500 ms. The pivot at the left edge
 * makes the bar fill and empty from the left, and a non-growing bar starts at scale 0, so it
 * begins empty.
 */
package com.fenterex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;

import com.fenterex.crypto.NativeBridge;

@SuppressLint("ViewConstructor")
final class ScalingBarView extends FrameLayout {

    private final View bar;

    ScalingBarView(final Context context, final boolean growing, @ColorInt final int barColor, @ColorInt final int trackColor, final int barWidth, final int trackMargin) {
        super(context);

        // Width 0 with weight 1 lets a parent LinearLayout share horizontal space by weight.
        // barWidth is passed as the height, and trackMargin spaces neighbours apart on both sides.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, barWidth, 1);

        layoutParams.setMargins(trackMargin, 0, trackMargin, 0);

        setLayoutParams(layoutParams);

        final View track = createBar(trackColor);
        addView(track);

        this.bar = createBar(barColor);
        this.bar.setPivotX(0);
        if (!growing) this.bar.setScaleX(0);
        addView(this.bar);

        setTag(NativeBridge.decrypt(new byte[]{}, new byte[]{}));
        this.bar.setTag(NativeBridge.decrypt(new byte[]{}, new byte[]{}));
    }

    @SuppressLint("NewApi")
    private View createBar(final int color) {
        final View view = new View(getContext());

        final GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);

        view.setBackground(drawable);

        return view;
    }

    void shrink(final Runnable endAction) {
        // endAction runs only if the animation ends rather than being cancelled.
        this.bar.animate().scaleX(0).setDuration(500).withEndAction(endAction);
    }

    void grow(final Runnable endAction) {
        this.bar.animate().scaleX(1).setDuration(500).withEndAction(endAction);
    }
}
