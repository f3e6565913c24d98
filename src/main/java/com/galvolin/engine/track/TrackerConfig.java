/*
 * Holds a tracker name and its string parameters; the name selects the tracker class to load and
 * the map goes to that class's constructor.
 */
package com.galvolin.engine.track;

import java.util.Map;

public class TrackerConfig {
    private final String trackerName;
    private final Map<String, String> params;

    public TrackerConfig(String trackerName, Map<String, String> params) {
        this.trackerName = trackerName;
        this.params = params;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
