package notch.vendor;

import android.view.Window;

import notch.base.NotchBase;

import org.cocos2dx.javascript.Adaptation;

/**
 * API 28 and up: the top inset of the platform's DisplayCutout.
 */
public class CutoutNotch extends NotchBase {

    @Override
    public int getNotchHeight(Window window) {
        return new Adaptation(null).getNotchHeight_p(window);
    }
}
