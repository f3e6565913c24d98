/*
 * Reads the screen size and converts dp to pixels, both from the context's resource display
 * metrics.
 */
package com.fenterex;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.NonNull;

/**
 * 描述：显示相关的工具类
 */
public class DisplayUtils {

    /**
     * 描述：获取屏幕的宽度(单位：px)
     */
    public static int getScreenWidth(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 描述：获取屏幕的高度(单位：px)
     */
    public static int getScreenHeight(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 描述：dp转px
     */
    public static int dpToPx(Context context, float dpValue) {
        // The cast truncates: at density 2.75, 10dp gives 27.5, and the method returns 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

}
