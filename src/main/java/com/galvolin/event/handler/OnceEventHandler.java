package com.galvolin.event.handler;

/**
 * A handler that the EventManager drops after its first matching event, so it answers the one
 * request it was registered for.
 */
public class OnceEventHandler extends EventHandler {
}
