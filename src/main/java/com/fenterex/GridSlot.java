/*
 * Holds one slot's start and end span, its column and row, and a derived index that starts at -1.
 * computeIndex derives the index from row and column, and isValid checks that the stored index
 * maps back to this slot's column.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;

final class GridSlot {

    private final int start;
    private final int end;
    private final int row;
    private int index = -1;
    private final int column;

    GridSlot(int start, int end, int column, int row) {
        this.start = start;
        this.end = end;
        this.column = column;
        this.row = row;
    }

    @Override
    public String toString() {
        return index + NativeBridge.decode(new byte[]{122}, new byte[]{-102, -6}) + row;
    }

    int getRow() {
        return row;
    }

    void computeIndex() {
        // Integer division buckets the slot: row 65 and column 7 give (65/30)*3 + 7/3 = 2*3 + 2 =
        // 8.
        index = (row / 30) * 3 + (column / 3);
    }

    boolean isValid() {
        return matchesIndex(index);
    }

    int getLength() {
        return end - start;
    }

    int getStart() {
        return start;
    }

    int getEnd() {
        return end;
    }

    void setIndex(int index) {
        this.index = index;
    }

    int getColumn() {
        return column;
    }

    boolean matchesIndex(int index) {
        // -1 never matches, and only columns that are multiples of 3 can match: index 8 needs
        // column (8%3)*3 = 6, so a slot at column 7 fails.
        return index != -1 && column == (index % 3) * 3;
    }

    int getIndex() {
        return index;
    }

}
