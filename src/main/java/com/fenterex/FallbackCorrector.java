package com.fenterex;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitArray;

/**
 * Reads the 5-digit supplement of a UPC/EAN code: five digits whose L/G sets spell its check digit.
 */
final class FallbackCorrector {
    // The sets of the five digits for each check digit, first digit highest, a set bit for G
    private static final int[] CHECK_SETS = {0x18, 0x14, 0x12, 0x11, 0x0C, 0x06, 0x03, 0x0A, 0x09, 0x05};
    private final int[] counters = new int[4];

    EntryBundle decode(int rowNumber, BitArray row, int[] startRange) throws ReusableThrowable {
        StringBuilder digits = new StringBuilder();
        int sets = 0;
        int offset = startRange[1];
        for (int i = 0; i < 5 && offset < row.getSize(); i++) {
            int match = RowDecoder.decodeDigit(row, counters, offset, RowDecoder.oddPatterns);
            digits.append((char) ('0' + match % 10));
            for (int counter : counters) {
                offset += counter;
            }
            if (match >= 10) {
                sets |= 1 << (4 - i);
            }
            if (i < 4) {
                // Skip the delimiter: a space and a bar
                offset = row.getNextUnset(row.getNextSet(offset));
            }
        }
        if (digits.length() != 5 || checkDigit(sets) != checksum(digits)) {
            throw ReusableThrowable.getInstance();
        }
        return new EntryBundle(digits.toString(), null, new Vertex2D[]{
                new Vertex2D((startRange[0] + startRange[1]) / 2.0f, rowNumber),
                new Vertex2D(offset, rowNumber)}, BarcodeFormat.UPC_EAN_EXTENSION, System.currentTimeMillis());
    }

    private static int checkDigit(int sets) throws ReusableThrowable {
        for (int d = 0; d < 10; d++) {
            if (CHECK_SETS[d] == sets) {
                return d;
            }
        }
        throw ReusableThrowable.getInstance();
    }

    // Digits weighted 3, 9, 3, 9, 3 from the left, summed, mod 10
    private static int checksum(CharSequence digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            sum += (digits.charAt(i) - '0') * (i % 2 == 0 ? 3 : 9);
        }
        return sum % 10;
    }
}
