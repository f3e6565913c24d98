/*
 * A PackedSize with fixed type 513 that holds start and end times, a flag byte and an optional
 * ResourceUtil payload.
 */
package com.fenterex;

public class TimedEvent extends PackedSize {
    private int endTime;
    private byte flags;
    private ResourceUtil extra;
    private int startTime;

    public TimedEvent(int i, long j) {
        super(513, i, j);
    }

    public int getEndTime() {
        return this.endTime;
    }

    public short getFlags() {
        // Masking reads the stored byte as unsigned: setFlags(200) stores -56, and this returns
        // 200.
        return (short) (this.flags & 255);
    }

    public int getStartTime() {
        return this.startTime;
    }

    public ResourceUtil getExtra() {
        return this.extra;
    }

    public void setStartTime(long j) {
        this.startTime = UnsignedConvert.toInt(j);
    }

    public void setEndTime(long j) {
        this.endTime = UnsignedConvert.toInt(j);
    }

    public void setExtra(ResourceUtil extra) {
        this.extra = extra;
    }

    public void setFlags(short s) {
        // Only the low 8 bits are kept, so 300 reads back as 44.
        this.flags = (byte) s;
    }

}
