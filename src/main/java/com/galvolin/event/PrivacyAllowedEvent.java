package com.galvolin.event;

/**
 * isFirstEnter is true when consent was just given in the privacy dialog.
 */
public class PrivacyAllowedEvent extends Event {
    public boolean isFirstEnter;

    public PrivacyAllowedEvent(boolean isFirstEnter) {
        this.isFirstEnter = isFirstEnter;
    }
}
