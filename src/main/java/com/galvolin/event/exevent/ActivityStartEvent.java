package com.galvolin.event.exevent;

import com.galvolin.event.Event;

public class ActivityStartEvent extends Event {
}
