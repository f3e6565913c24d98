package notch.rom;

import android.content.Context;

import org.cocos2dx.javascript.Adaptation;

/**
 * On these devices the notch is as tall as the status bar, so its height is the status bar's.
 */
public class OppoNotchUtil {

    public static int getNotchHeight(Context context) {
        return new Adaptation(null).getStatusBarHeight(context);
    }
}
