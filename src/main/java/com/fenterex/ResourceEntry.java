package com.fenterex;

import java.util.Locale;

/**
 * One entry of a resource type: its size, flags, name and value.
 */
public class ResourceEntry {
    private int size;
    private int flags;
    private String name;
    private Leaf leaf;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName(StringPool pool, Locale locale) {
        return name;
    }

    public Leaf getLeaf() {
        return leaf;
    }
}
