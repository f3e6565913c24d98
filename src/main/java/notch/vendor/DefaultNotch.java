/*
 * Fallback provider that always reports a notch height of 0.
 */
package notch.vendor;

import android.view.Window;

import notch.base.NotchBase;

public class DefaultNotch extends NotchBase {

    @Override
    public int getNotchHeight(Window window) {
        return 0;
    }
}
