/*
 * Decodes one row of a BitArray. It finds a guard pattern with widths {1,1,2}, starting at from,
 * then tries fallbackCorrector and on a ReaderException tries errorCorrector with the same bounds.
 */
package com.fenterex;

import com.google.zxing.common.BitArray;

final class ReedSolomonDecoder {
    private final ErrorCorrector errorCorrector = new ErrorCorrector();
    private final FallbackCorrector fallbackCorrector = new FallbackCorrector();
    private final static int[] FIELD_SIZES  = new int[]{1,1,2};

    /**
     * 先用 fallbackCorrector 解码，失败时改用 errorCorrector。
     */
     EntryBundle decode(int to, BitArray bits, int from) throws ReusableThrowable {
        // Runs once, outside the try, so its exceptions propagate; an exception from
        // errorCorrector propagates too.
        int[] bounds = RowDecoder.findGuardPattern(bits, from,  false,FIELD_SIZES);
        try {
            return this.fallbackCorrector.decode(to, bits, bounds);
        } catch (ReaderException ignored) {
            return this.errorCorrector.decode(to, bits, bounds);
        }
    }
}
