/*
 * Bit pattern node that writes a fixed value: encode appends the low end bits of start to the
 * BitArray and ignores the state bytes.
 */
package com.fenterex;

import com.google.zxing.common.BitArray;

final class BitRange extends BitPattern {
    private final short start;
    private final short end;

    BitRange(final BitPattern parent, int start, int end) {
        super(parent);
        this.start = (short) start;
        this.end = (short) end;
    }

    @Override
    public String toString() {
        return '<' + Integer.toBinaryString(
                (1 << this.end) | 1 | (this.start & ((1 << this.end) - 1))).substring(1) + '>';
    }

    public interface Visitor {
        void visit(final BitRange bitRange);
    }

    /**
     * Shared static hook that visit calls directly, so it must be assigned before any visit runs.
     */
    static Visitor visitor;

    static void visit(BitRange bitRange) {
        visitor.visit(bitRange);
    }

    @Override
    void encode(BitArray bits, byte[] state) {
        bits.appendBits((int) this.start, this.end);
    }
}
