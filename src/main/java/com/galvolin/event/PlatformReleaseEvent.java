package com.galvolin.event;

public class PlatformReleaseEvent extends Event {
}
