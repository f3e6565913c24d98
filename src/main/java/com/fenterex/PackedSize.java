/*
 * Stores start and end in 16 bits and total in 32, and reads start and end back as unsigned
 * values.
 */
package com.fenterex;

public class PackedSize {
  private short start;
  private short end;
  private int total;
  public PackedSize(int start,int end,long total) {
    this.start = UnsignedConvert.toShort(start);
    this.end = UnsignedConvert.toShort(end);
    this.total = UnsignedConvert.toInt(total);
  }

  public int getStart() {
    // The mask stops sign extension, so a stored short of -1 reads as 65535.
    return start & 0xFFFF;
  }

  public int getRemaining() {
    return total - getEnd();
  }

  public int getEnd() {
    return end & 0xFFFF;
  }
}
