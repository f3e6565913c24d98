package com.galvolin.manager;

import com.galvolin.engine.manager.Lifecycle2;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands game events to the configured trackers.
 */
public interface TrackManager extends Lifecycle2 {

    void trackEvent(TrackEvent trackEvent);

    public static class TrackEvent {
        private final String eventName;
        private final Map<String, String> extraParams = new HashMap<String, String>();

        public TrackEvent(String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return eventName;
        }

        public String getExtraParam(String key) {
            return extraParams.get(key);
        }

        public TrackEvent setExtraParams(String key, String value) {
            extraParams.put(key, value);
            return this;
        }
    }

    /**
     * A tracker loaded from the run config's Tracker section.
     */
    public interface Tracker {
        void trackEvent(TrackEvent trackEvent);
    }
}
