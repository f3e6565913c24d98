/*
 * A PackedSize subtype whose two-argument constructor passes 0 as the first superclass argument.
 */
package com.fenterex;

public class Grid extends PackedSize {

    public Grid(int i, int i2) {
        super(0, i, i2);
    }

    public Grid(int i, int i2, long j) {
        super(i, i2, j);
    }
}
