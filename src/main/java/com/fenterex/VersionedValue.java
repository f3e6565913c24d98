/*
 * Holds an int that setValue narrows from a long and getValue widens back through
 * UnsignedConvert.toLong.
 */
package com.fenterex;

public class VersionedValue extends PackedSize {

    private int value;

    public VersionedValue(int offset, int version) {
        super(2, offset, version);
    }

    public long getValue()
    {
        return UnsignedConvert.toLong(value);
    }

    public void setValue(long value)
    {
        // The cast keeps only the low 32 bits of the argument.
        this.value = (int) value;
    }

}
