/*
 * Record that passes the fixed value 0x202 to its base and adds an int level and a single byte of
 * flags.
 */
package com.fenterex;

public class HeaderItem extends PackedSize {
    private int level;
    private byte flags;

    public HeaderItem(int localId, long packedSize) {
        super(0x202, localId, packedSize);
    }

    /**
     * Only the low 8 bits are kept: setting 0x1FF reads back 0xFF.
     */
    public short getFlags() {
        return (short)(flags & 0xff);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(long level) {
        this.level = UnsignedConvert.toInt(level);
    }

    public void setFlags(short flags) {
        this.flags = (byte)flags;
    }
}
