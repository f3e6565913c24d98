package com.fenterex;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitArray;

/**
 * Reads the 2-digit supplement of a UPC/EAN code: two digits whose L/G sets spell their value mod 4.
 */
final class ErrorCorrector {
    private final int[] counters = new int[4];

    EntryBundle decode(int rowNumber, BitArray row, int[] startRange) throws ReusableThrowable {
        StringBuilder digits = new StringBuilder();
        int sets = 0;
        int offset = startRange[1];
        for (int i = 0; i < 2 && offset < row.getSize(); i++) {
            int match = RowDecoder.decodeDigit(row, counters, offset, RowDecoder.oddPatterns);
            digits.append((char) ('0' + match % 10));
            for (int counter : counters) {
                offset += counter;
            }
            if (match >= 10) {
                sets |= 1 << (1 - i);
            }
            if (i == 0) {
                // Skip the delimiter: a space and a bar
                offset = row.getNextUnset(row.getNextSet(offset));
            }
        }
        if (digits.length() != 2 || Integer.parseInt(digits.toString()) % 4 != sets) {
            throw ReusableThrowable.getInstance();
        }
        return new EntryBundle(digits.toString(), null, new Vertex2D[]{
                new Vertex2D((startRange[0] + startRange[1]) / 2.0f, rowNumber),
                new Vertex2D(offset, rowNumber)}, BarcodeFormat.UPC_EAN_EXTENSION, System.currentTimeMillis());
    }
}
