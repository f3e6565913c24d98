package com.fenterex;

import com.google.zxing.common.BitArray;

/**
 * One step of an encoded sequence; each step knows the step before it.
 */
abstract class BitPattern {
    private final BitPattern previous;

    BitPattern(BitPattern previous) {
        this.previous = previous;
    }

    abstract void encode(BitArray bits, byte[] state);
}
