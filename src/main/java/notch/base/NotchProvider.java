/*
 * Single-method contract that each notch class implements to report a window's notch height.
 */
package notch.base;

import android.view.Window;

public interface NotchProvider {
    int getNotchHeight(Window window);
}
