package com.galvolin.event.exevent;

import com.galvolin.event.Event;

public class ActivityPauseEvent extends Event {
}
