package com.fenterex;

import com.google.zxing.pdf417.PDF417Common;

import java.util.Arrays;

/**
 * The PDF417 bar-space patterns (zxing's symbol table), sorted.
 */
final class SymbolTable {
    static final int[] codes = PDF417Common.SYMBOL_TABLE;

    // index of the pattern in the table, -1 when it is no PDF417 pattern
    static int indexOf(int pattern) {
        int index = Arrays.binarySearch(codes, pattern & 0x3FFFF);
        return index < 0 ? -1 : index;
    }
}
