package com.galvolin.event.exevent;

import android.content.Intent;

import com.galvolin.event.Event;

public class ActivityNewIntentEvent extends Event {
    private final Intent data;

    public ActivityNewIntentEvent(Intent data) {
        this.data = data;
    }

    public Intent getData() {
        return data;
    }
}
