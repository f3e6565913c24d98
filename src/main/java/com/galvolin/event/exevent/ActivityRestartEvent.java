package com.galvolin.event.exevent;

import com.galvolin.event.Event;

public class ActivityRestartEvent extends Event {
}
