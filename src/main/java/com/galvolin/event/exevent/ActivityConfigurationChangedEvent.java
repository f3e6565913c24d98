package com.galvolin.event.exevent;

import android.content.res.Configuration;

import com.galvolin.event.Event;

public class ActivityConfigurationChangedEvent extends Event {
    public final Configuration newConfig;

    public ActivityConfigurationChangedEvent(Configuration newConfig) {
        this.newConfig = newConfig;
    }
}
