package com.galvolin.event.exevent;

import com.galvolin.event.Event;

public class ActivityOnWindowFocusChangedEvent extends Event {
    public final boolean hasFocus;

    public ActivityOnWindowFocusChangedEvent(boolean hasFocus) {
        this.hasFocus = hasFocus;
    }
}
