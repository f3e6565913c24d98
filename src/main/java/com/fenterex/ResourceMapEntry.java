/*
 * Extends a resource entry with a parent value, a count and an array of table maps. The
 * constructor copies size, flags and name from an existing entry; the remaining fields are filled
 * in afterward through setters.
 */
package com.fenterex;

import java.util.Arrays;
import java.util.Locale;

public class ResourceMapEntry extends ResourceEntry {
    private long parent;
    private long count;
    private ResourceTableMap[] resourceTableMaps;

    public ResourceMapEntry(ResourceEntry entry) {
        setSize(entry.getSize());
        setFlags(entry.getFlags());
        setName(entry.getName());
    }

    @Override
    public String toString() {
        // Arrays.toString prints null if the maps were never set, so this is callable before
        // setResourceTableMaps.
        return "ResourceMapEntry{" +
                "parent=" + parent +
                ", count=" + count +
                ", resourceTableMaps=" + Arrays.toString(resourceTableMaps) +
                '}';
    }

    public long getCount() {
        return count;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }

    @Override
    public String getName(StringPool pool, Locale locale) {
        if(resourceTableMaps.length > 0) {
            ResourceTableMap name = resourceTableMaps[0];
        }
        return null;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setResourceTableMaps(ResourceTableMap[] resourceTableMaps) {
        this.resourceTableMaps = resourceTableMaps;
    }


}
