/*
 * Models one type chunk of a resource table. The constructor takes the id, locale and entry count
 * from a TimedEvent, while the buffer, entry offsets and string pools come through setters. These
 * setters must be called before getEntry, which moves the shared buffer to an entry's offset and
 * parses its header and then either a map or a single value.
 */
package com.fenterex;

import java.nio.ByteBuffer;
import java.util.Locale;

public class ResourceType  {
    private final int entryCount;
    private Locale locale;
    private String name;
    private short id;
    private ByteBuffer buffer;
    private long[] entryOffsets;
    private StringPool typeStrings;
    private StringPool keyStrings;

    public ResourceEntry getEntry(int index) {
        // An index past the offset array gives null; a negative index throws
        // ArrayIndexOutOfBoundsException.
        if (index >= this.entryOffsets.length) {
            return null;
        } else if (this.entryOffsets[index] == 4294967295L) {
            return null;
        } else {
            // The buffer position is left wherever parsing stops, so any other reader of the same
            // buffer must set its own position.
            this.buffer.position(UnsignedConvert.toInt(this.entryOffsets[index]));
            long start = this.buffer.position();
            ResourceEntry entry = new ResourceEntry();
            entry.setSize(ByteReader.readShort(this.buffer));
            entry.setFlags(ByteReader.readShort(this.buffer));
            int nameIndex = this.buffer.getInt();
            entry.setName(this.keyStrings.getString(nameIndex));
            // Flag bit 0 selects a map entry with parent, count and a list of map items.
            if ((entry.getFlags() & 1) != 0) {
                ResourceMapEntry mapEntry = new ResourceMapEntry(entry);
                mapEntry.setParent(ByteReader.readLong(this.buffer));
                mapEntry.setCount(ByteReader.readLong(this.buffer));
                // Jumps to start plus the declared header size, so items begin there even if the
                // header has extra bytes; with start 100 and size 16, items begin at 116.
                this.buffer.position(UnsignedConvert.toInt(start + (long)entry.getSize()));
                ResourceTableMap[] maps = new ResourceTableMap[(int)mapEntry.getCount()];

                for(int i = 0; i < mapEntry.getCount(); ++i) {
                    ResourceTableMap map = new ResourceTableMap();
                    map.setId(ByteReader.readLong(this.buffer));
                    // Reads past each item's value so the next item's id is read from the right
                    // position.
                    EntryReader.readEntry(this.buffer, this.keyStrings);
                    maps[i] = map;
                }

                mapEntry.setResourceTableMaps(maps);
                entry = mapEntry;
            } else {

                this.buffer.position(UnsignedConvert.toInt(start + (long)entry.getSize()));
                // For a plain entry the key name set earlier is replaced by what readEntry
                // returns.
                entry.setName(EntryReader.readEntry(this.buffer, this.keyStrings));
            }

            return entry;
        }
    }

    public ResourceType(TimedEvent timedEvent) {
        this.id = timedEvent.getFlags();
        ResourceUtil extra = timedEvent.getExtra();
        this.locale = new Locale(extra.getLanguage(), extra.getCountry());
        this.entryCount = extra.getEntryCount();
    }

    @Override
    public String toString() {
        return "Type{name='" + this.name + "" + this.id + ", locale=" + this.locale + '}';
    }

    public short getId() {
        return this.id;
    }

    public void setKeyStrings(StringPool keyStrings) {
        this.keyStrings = keyStrings;
    }

    public int getEntryCount() {
        return this.entryCount;
    }

    public void setTypeStrings(StringPool typeStrings) {
        this.typeStrings = typeStrings;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public void setEntryOffsets(long[] entryOffsets) {
        this.entryOffsets = entryOffsets;
    }

    public Locale getLocale() {
        return this.locale;
    }
}
