package com.galvolin.event;

public class OAIDInitEvent extends Event {
    public final boolean success;

    public OAIDInitEvent(boolean success) {
        this.success = success;
    }
}
