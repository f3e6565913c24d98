/*
 * Reports notch height by reflectively calling static methods on a vendor utility class, loaded
 * through the window's context class loader. getNotchHeight first asks hasNotch, which calls
 * hasNotchInScreen and treats any failure as false. It then calls getNotchSize and returns the
 * second element of the array. A failure inside either reflective call yields 0 instead of an
 * exception.
 */
package notch.vendor;

import android.util.Log;
import android.view.Window;

import notch.base.NotchBase;

import java.lang.reflect.Method;

public class HuaweiNotch extends NotchBase {

    private static final String logTag = "b";

    public HuaweiNotch() {
    }

    @Override
    public int getNotchHeight(Window window) {
        if (!hasNotch(window)) {
            return 0;
        }

        // Starts as {0, 0}, so each catch returns ret[1] = 0 when loading or invoking fails before
        // ret is replaced.
        int[] ret = { 0, 0 };
        try {
            ClassLoader cl = window.getContext().getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // Only index 1 of the returned array is used as the height.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            return ret[1];
        } catch (NoSuchMethodException e) {
            return ret[1];
        } catch (Exception e) {
            return ret[1];
        } catch (Throwable e) {
            return ret[1];
        }
        return ret[1];
    }

    public boolean hasNotch(Window window) {
        boolean ret = false;
        try {
            ClassLoader cl = window.getContext().getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Unboxes the Boolean result; any failure leaves ret false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.d(logTag, "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.d(logTag, "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.d(logTag, "hasNotchInScreen Exception");
        } catch (Throwable e) {
        }
        return ret;
    }
}
