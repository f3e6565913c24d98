/*
 * Looks up the app's resources by name. Each type-specific getter passes a resource-type string to
 * getIdentifier2, which calls Resources.getIdentifier within the app's own package and logs when
 * the name is unknown. The value getters then resolve that identifier, using the Context method on
 * API 23 and later and the older Resources method below it. The unsuffixed getters only forward to
 * the numbered ones.
 */
package com.fenterex;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import androidx.annotation.AnimRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.fenterex.crypto.NativeBridge;

public class ResourceUtils {

    private static final String TAG = NativeBridge.decode(new byte[]{}, new byte[]{});

    /**
     * An unknown name gives id 0, which getColor rejects with Resources.NotFoundException. Unlike
     * getString3, nothing here catches that exception, so it reaches the caller.
     */
    @ColorInt
    public static int getColorId(Context context, String name) {
        int id = getIdentifier2(context, NativeBridge.decode(new byte[]{}, new byte[]{}), name);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            return context.getColor(id);
        }else{
            return context.getResources().getColor(id);
        }
    }

    // The names the callers use for getViewId, getString3, getColorId and getDrawable2

    public static int getId(Context context, String name) {
        return getViewId(context, name);
    }

    public static String getString(Context context, String name) {
        return getString3(context, name);
    }

    @ColorInt
    public static int getColor(Context context, String name) {
        return getColorId(context, name);
    }

    public static Drawable getDrawable(Context context, String name) {
        return getDrawable2(context, name);
    }

    @LayoutRes
    public static int getLayoutId(Context context, String name) {
        return getIdentifier2(context, NativeBridge.decode(new byte[]{}, new byte[]{}), name);
    }

    @StyleRes
    public static int getStyleId(Context context, String name) {
        return getIdentifier2(context, NativeBridge.decode(new byte[]{}, new byte[]{}), name);
    }

    /**
     * This is the only getter that absorbs a failed lookup: a missing name, or any other
     * exception, is logged and yields an empty string instead of throwing.
     */
    public static String getString3(Context context, String name) {
        try {
            return context.getResources().getString(getIdentifier2(context, NativeBridge.decode(new byte[]{}, new byte[]{}), name));
        } catch (Exception e) {
            Log.e(TAG, NativeBridge.decode(new byte[]{}, new byte[]{}) + name);
            return "";
        }
    }


    @StringRes
    public static int getStringId(Context context, String name) {
        return getIdentifier2(context, NativeBridge.decode(new byte[]{}, new byte[]{}), name);
    }


    /**
     * The same id-0 rule as getColorId applies here. With no catch, an unknown drawable name
     * surfaces as an exception from the framework.
     */
    public static Drawable getDrawable2(Context context, String name) {
        int id = getDrawableId(context, name);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            return context.getDrawable(id);
        }else{
            return context.getResources().getDrawable(id);
        }
    }

    @AnimRes
    public static int getAnimId(Context context, String name) {
        return getIdentifier2(context, NativeBridge.decode(new byte[]{}, new byte[]{}), name);
    }

    /**
     * Returns 0 when nothing matches, which is the framework's value for no resource. The log line
     * is the only signal of the miss, so every caller must treat 0 as not found.
     */
    public static int getIdentifier2(Context context, String defType, String name) {
        int id = context.getResources().getIdentifier(name, defType, context.getPackageName());
        if (id == 0) {
            Log.e(TAG, NativeBridge.decode(new byte[]{}, new byte[]{}) + name);
        }
        return id;
    }

    @IdRes
    public static int getViewId(Context context, String name) {
        return getIdentifier2(context, NativeBridge.decode(new byte[]{}, new byte[]{}), name);
    }

    @DrawableRes
    public static int getDrawableId(Context context, String name) {
        return getIdentifier2(context, NativeBridge.decode(new byte[]{}, new byte[]{}), name);
    }
}
