package com.galvolin.event.handler;

/**
 * Base of event handlers. Subclasses declare methods annotated with {@link com.galvolin.event.Handle};
 * the EventManager finds them by reflection, private ones included.
 */
public class EventHandler {
}
