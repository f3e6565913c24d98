package com.fenterex;

import androidx.annotation.NonNull;

public interface FloatWindowController {

    void attach(@NonNull ServiceCallback callback);


    boolean isShowing();

}
