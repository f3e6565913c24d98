package com.galvolin.event.exevent;

import android.content.Intent;

import com.galvolin.event.Event;

public class ActivityResultEvent extends Event {
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
