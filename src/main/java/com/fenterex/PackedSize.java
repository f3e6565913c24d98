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
    return start;
  }

  public int getRemaining() {
    return total - end;
  }

  public int getEnd() {
    return end;
  }
}
