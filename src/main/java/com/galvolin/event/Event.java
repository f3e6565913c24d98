package com.galvolin.event;

/**
 * Base of everything sent through the EventManager. Handlers are matched on the event's exact
 * class.
 */
public abstract class Event {
}
