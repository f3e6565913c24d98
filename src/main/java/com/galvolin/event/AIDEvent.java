package com.galvolin.event;

public class AIDEvent extends Event {
    public final String androidId;
    public final String tdid;

    public AIDEvent(String androidId, String tdid) {
        this.androidId = androidId;
        this.tdid = tdid;
    }
}
