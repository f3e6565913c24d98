package com.fenterex;

import com.google.zxing.common.BitMatrix;

/**
 * A located code: its modules, sampled straight, and the points it was found at.
 */
final class RecordPair {
    private final BitMatrix kind;
    private final Vertex2D[] items;

    RecordPair(BitMatrix kind, Vertex2D[] items) {
        this.kind = kind;
        this.items = items;
    }

    BitMatrix getKind() {
        return kind;
    }

    Vertex2D[] getItems() {
        return items;
    }
}
