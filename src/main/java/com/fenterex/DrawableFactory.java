package com.fenterex;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;

/**
 * Button backgrounds: a rounded shape that darkens while pressed.
 */
public class DrawableFactory {

    public static Drawable createBackground() {
        return new RippleDrawable(ColorStateList.valueOf(Color.argb(64, 0, 0, 0)), shape(Color.TRANSPARENT, 8f), null);
    }

    public static Drawable createItemBackground() {
        return new RippleDrawable(ColorStateList.valueOf(Color.argb(64, 0, 0, 0)), shape(Color.TRANSPARENT, 0f), null);
    }

    public static Drawable getBackground() {
        return createBackground();
    }

    private static GradientDrawable shape(int color, float radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        return shape;
    }
}
