/*
 * Lets callers attach a floating window with a callback and check whether it is showing.
 */
package com.fenterex;

import androidx.annotation.NonNull;

public interface FloatWindowController {

    void attach(@NonNull ResultCallback3 callback);


    boolean isShowing();

}
