package com.fenterex;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A package of the resource table: its type specs and types by type id.
 */
public class RecordIndex {
    private final short id;
    private final Map<Short, Segment> segments = new HashMap<>();
    private final Map<Short, List<ResourceType>> items = new HashMap<>();

    public RecordIndex(short id) {
        this.id = id;
    }

    public short getId() {
        return id;
    }

    public Segment getSegment(short typeId) {
        return segments.get(typeId);
    }

    public List<ResourceType> getItems(short typeId) {
        return items.get(typeId);
    }
}
