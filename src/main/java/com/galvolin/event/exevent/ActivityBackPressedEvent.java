package com.galvolin.event.exevent;

import com.galvolin.event.Event;

public class ActivityBackPressedEvent extends Event {
}
