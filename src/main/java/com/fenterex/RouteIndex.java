/*
 * Indexes RecordIndex objects by their short id and resolves a packed long key into RouteHit
 * results. findRoutes splits the key into record, object and entry fields, fetches the record's
 * Segment and ResourceType list for that object, and collects every type that holds the entry. A
 * record is only found after register has been called with it.
 */
package com.fenterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteIndex
{
    public static Map<Integer, String> labels = LabelTable.createLabels();

    private final Map<Short, RecordIndex> sections = new HashMap<>();

    public void register(RecordIndex record)
    {
        // Registering a second record with the same id replaces the first.
        sections.put(record.getId(), record);
    }

    /**
     * 按合并编码查找：
     * - 第24~31位选择记录，第16~23位选择分段，低16位为条目编号
     * - 引用指回同一编码的条目会被跳过
     */
    public List<RouteHit> findRoutes(long locationNamePtr)
    {
        // Example: key 0x01020003 selects record 0x01, objectId 0x02 and segId 0x0003; bits above
        // 31 play no part.
        final short objectId = (short) ((locationNamePtr >> 16) & 0xFF);
        final int segId = (int) (locationNamePtr & 0xFFFF);

        RecordIndex sec = sections.get((short) ((locationNamePtr >> 24) & 0xFF));
        if (sec == null)
        {
            return Collections.emptyList();
        }

        Segment segment = sec.getSegment(objectId);

        List<ResourceType> list = sec.getItems(objectId);
        // A missing segment or a missing item list both end the lookup with an empty list, as does
        // an entry id outside the segment.
        if (segment == null || list == null)
            return Collections.emptyList();

        if (!segment.contains(segId))
            return Collections.emptyList();

        List<RouteHit> hits = new ArrayList<>();
        for (ResourceType item : list)
        {
            ResourceEntry entry = item.getEntry(segId);
            if (entry == null)
                continue;

            Leaf leaf = entry.getLeaf();
            if (leaf == null)
                continue;

            if (leaf instanceof Leaf.Reference)
            {
                long indexPtr = ((Leaf.Reference) leaf).getKey();
                // A reference whose key equals the queried key points back at the same entry, so
                // it is skipped rather than reported as a hit.
                if (locationNamePtr == indexPtr)
                {
                    continue;
                }

            }
            hits.add(new RouteHit(segment, item, entry));
        }
        return hits;
    }

    /**
     * Immutable result triple; the field named entry holds the ResourceType and the field named
     * leaf holds the matched ResourceEntry.
     */
    public static class RouteHit
    {

        private final Segment region;
        private final ResourceType entry;

        private final ResourceEntry leaf;

        public RouteHit(Segment region, ResourceType entry, ResourceEntry leaf)
        {
            this.region = region;
            this.entry = entry;
            this.leaf = leaf;
        }

        public ResourceType getEntry()
        {
            return entry;
        }

        public ResourceEntry getLeaf()
        {
            return leaf;
        }

        public Segment getRegion()
        {
            return region;
        }
    }
}
