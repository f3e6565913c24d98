package com.fenterex;

import android.view.MotionEvent;

/**
 * Tells when three fingers touch at once.
 */
public class MultiTouchDetector {
    private static final int POINTERS = 3;
    private final GestureListener listener;

    public interface GestureListener {
        void onMultiTouch();
    }

    public MultiTouchDetector(GestureListener listener) {
        this.listener = listener;
    }

    /** True when the event completed the gesture and was used up by it. */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() >= POINTERS) {
            listener.onMultiTouch();
            return true;
        }
        return false;
    }
}
