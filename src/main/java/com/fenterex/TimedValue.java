/*
 * Extends PackedSize, always passing 515 ahead of size and time. It also keeps an int converted
 * from a long by UnsignedConvert.toInt.
 */
package com.fenterex;

public class TimedValue extends PackedSize {
   private int value;

   public TimedValue(int size, long time) {
      super(515, size, time);
   }

   public int getValue() {
      return this.value;
   }

   public void setValue(long raw) {
      this.value = UnsignedConvert.toInt(raw);
   }
}
