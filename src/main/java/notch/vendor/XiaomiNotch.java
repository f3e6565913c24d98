package notch.vendor;

import android.view.Window;

import notch.base.NotchBase;

import org.cocos2dx.javascript.Adaptation;

/**
 * MIUI reports the notch through ro.miui.notch and its height through the notch_height dimen.
 */
public class XiaomiNotch extends NotchBase {

    @Override
    public int getNotchHeight(Window window) {
        Adaptation adaptation = new Adaptation(null);
        if (!adaptation.hasNotBangScreen_xm(window)) {
            return 0;
        }
        return adaptation.getBangsHeight(window.getContext());
    }
}
