package com.fenterex;

public class UnsignedConvert {
    public static short toShort(int value) {
        return (short) value;
    }

    /**
     * @throws ArithmeticException if the value is negative or too large to fit
     * in a signed int
     */
    public static int toInt(long value) {
        if ((value < 0) || (value > Integer.MAX_VALUE)) {
            throw new ArithmeticException("unsigned integer overflow");
        } else {
            return (int) value;
        }
    }

    public static long toLong(int value) {
        return (long) value & 0x00000000ffffffffL;
    }

}
