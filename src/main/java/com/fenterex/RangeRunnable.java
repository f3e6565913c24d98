/*
 * Defers a BitRange to the shared BitRange.visitor, which is read only when run executes.
 */
package com.fenterex;

class RangeRunnable implements Runnable {
    final BitRange range;
    RangeRunnable(final BitRange range) {
        this.range = range;
    }

    @Override
    public void run() {
        BitRange.visit(this.range);
    }
}
