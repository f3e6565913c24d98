package com.fenterex;

import com.google.zxing.common.BitArray;

/**
 * Base of the expanded RSS payload readers: the payload's bits and the general field decoder over them.
 */
abstract class ModeDecoder {
    private final BitArray bitArray;
    private final FieldDecoder helper;

    ModeDecoder(BitArray bitArray) {
        this.bitArray = bitArray;
        this.helper = new FieldDecoder(bitArray);
    }

    protected final BitArray getBitArray() {
        return bitArray;
    }

    protected final FieldDecoder getHelper() {
        return helper;
    }

    public abstract String readValue() throws ReusableThrowable, CachedException;
}
