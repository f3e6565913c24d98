package com.fenterex;

/**
 * A type spec of a resource package: the flags of each entry id of one type.
 */
public class Segment {
    private final long[] entryFlags;

    public Segment(long[] entryFlags) {
        this.entryFlags = entryFlags;
    }

    public boolean contains(int id) {
        return id >= 0 && id < entryFlags.length;
    }
}
