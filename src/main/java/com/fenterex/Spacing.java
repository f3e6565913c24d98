package com.fenterex;

/**
 * The third value an {@link ActionItem} holds: a size, which the item prints.
 */
final class Spacing {
    private final int size;

    Spacing(int size) {
        this.size = size;
    }

    int getSize() {
        return size;
    }
}
