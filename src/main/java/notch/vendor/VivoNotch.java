/*
 * Detects a notch by reflectively calling the static isFeatureSupport(int) on
 * android.util.FtFeature with 0x20, the value Adaptation names VIVO_NOTCH. When that check is
 * true, the height comes from OppoNotchUtil.getNotchHeight for the window's context. A null
 * window, or any throwable while loading or invoking the check, counts as no notch and gives 0.
 */
package notch.vendor;

import android.view.Window;

import notch.base.NotchBase;
import notch.rom.OppoNotchUtil;

import java.lang.reflect.Method;

public class VivoNotch extends NotchBase {

    /**
     * Reassigned on every hasNotch call.
     */
    private Class vivoFeatureClass;

    private Method isFeatureSupportMethod;

    public VivoNotch() {
    }

    @Override
    public int getNotchHeight(Window window) {
        if (!hasNotch(window)) {
            return 0;
        }

        return OppoNotchUtil.getNotchHeight(window.getContext());
    }

    public boolean hasNotch(Window window) {
        if (window == null) {
            return false;
        }

        ClassLoader cl = window.getContext().getClassLoader();
        try {
            vivoFeatureClass = cl.loadClass("android.util.FtFeature");
            isFeatureSupportMethod = vivoFeatureClass.getMethod("isFeatureSupport",int.class);
            return (boolean)isFeatureSupportMethod.invoke(vivoFeatureClass,0x00000020);
        } catch (Throwable e) {
        }
        return false;
    }
}
