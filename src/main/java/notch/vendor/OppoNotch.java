package notch.vendor;

import android.view.Window;

import notch.base.NotchBase;
import notch.rom.OppoNotchUtil;

import org.cocos2dx.javascript.Adaptation;

/**
 * The notch exists when the package manager reports the OPPO screen feature.
 */
public class OppoNotch extends NotchBase {

    @Override
    public int getNotchHeight(Window window) {
        if (!new Adaptation(null).hasNotchAtOPPO(window.getContext())) {
            return 0;
        }
        return OppoNotchUtil.getNotchHeight(window.getContext());
    }
}
