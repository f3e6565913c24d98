package com.fenterex;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtil {

    public static void setFullScreen(Window window) {
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setupWindow(window);
        }
    }

    /** Hides the system bars until the user swipes them in. */
    public static void setupWindow(Window window) {
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
