package com.fenterex;

import androidx.annotation.NonNull;

public interface ResultCallback3 {

    void onSuccess(@NonNull String result);

    void onError(@NonNull Exception e);
}
