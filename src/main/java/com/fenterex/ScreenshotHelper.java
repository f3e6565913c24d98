package com.fenterex;

import android.app.Activity;
import android.view.View;

public class ScreenshotHelper {

    /** Saves a picture of the view to the activity's pictures folder. */
    public static void saveScreenshot(Activity activity, View view) {
        TaskExecutor.getMainExecutor().execute(new ScreenshotSaver(view, activity));
    }
}
