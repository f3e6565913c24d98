package com.fenterex;

/**
 * A string pool of the resource table.
 */
public class StringPool {
    private final String[] strings;

    public StringPool(String[] strings) {
        this.strings = strings;
    }

    public String getString(int index) {
        return index < 0 || index >= strings.length ? null : strings[index];
    }
}
