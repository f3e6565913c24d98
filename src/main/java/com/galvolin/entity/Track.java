package com.galvolin.entity;

/**
 * Event names sent as event_name by GalvolinPlatform.reportTrackEvents.
 */
public class Track {
    public static final String EVENTS_INIT = "INIT";
    public static final String EVENTS_INIT_SUCCESS = "INIT_SUCCESS";
    public static final String EVENTS_INIT_FAILED = "INIT_FAILED";
    public static final String EVENTS_REQUEST_LOGIN = "REQUEST_LOGIN";
    public static final String EVENTS_LOGIN_CANCEL = "LOGIN_CANCEL";
    public static final String EVENTS_START_LOADING = "START_LOADING";
}
