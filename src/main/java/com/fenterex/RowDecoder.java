package com.fenterex;

import com.google.zxing.common.BitArray;

import java.util.Arrays;

/**
 * Base of the UPC/EAN row readers: the digit and guard patterns, and how runs of a row are matched to them.
 */
abstract class RowDecoder {
    // Largest average and single-run deviation from a pattern, in module widths, still taken as a match
    private static final float MAX_AVG_VARIANCE = 0.48f;
    private static final float MAX_INDIVIDUAL_VARIANCE = 0.7f;

    // The middle guard: five single modules
    static final int[] guardPatterns = {1, 1, 1, 1, 1};
    // Digits 0-9 of the L set, as widths of space, bar, space, bar
    static final int[][] evenPatterns = {
            {3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}, {1, 4, 1, 1}, {1, 1, 3, 2},
            {1, 2, 3, 1}, {1, 1, 1, 4}, {1, 3, 1, 2}, {1, 2, 1, 3}, {3, 1, 1, 2}
    };
    // The L set, then at 10-19 the G set (each L pattern reversed)
    static final int[][] oddPatterns = new int[20][];

    static {
        for (int i = 0; i < 10; i++) {
            int[] l = evenPatterns[i];
            oddPatterns[i] = l;
            oddPatterns[i + 10] = new int[]{l[3], l[2], l[1], l[0]};
        }
    }

    protected abstract int decodeDigits(BitArray row, int[] start, StringBuilder result)
            throws ReusableThrowable;

    abstract BarcodeFormat getFormat();

    // Reads the runs at rowOffset into counters; returns the index of the pattern they fit best
    static int decodeDigit(BitArray row, int[] counters, int rowOffset, int[][] patterns)
            throws ReusableThrowable {
        recordRuns(row, rowOffset, counters);
        float best = MAX_AVG_VARIANCE;
        int bestMatch = -1;
        for (int i = 0; i < patterns.length; i++) {
            float variance = variance(counters, patterns[i]);
            if (variance < best) {
                best = variance;
                bestMatch = i;
            }
        }
        if (bestMatch < 0) {
            throw ReusableThrowable.getInstance();
        }
        return bestMatch;
    }

    // Start and end of the first runs at or after rowOffset that fit the pattern, its first run
    // white or black as asked
    static int[] findGuardPattern(BitArray row, int rowOffset, boolean whiteFirst, int[] pattern)
            throws ReusableThrowable {
        int width = row.getSize();
        int[] counters = new int[pattern.length];
        int x = whiteFirst ? row.getNextUnset(rowOffset) : row.getNextSet(rowOffset);
        int patternStart = x;
        int counter = 0;
        boolean white = whiteFirst;
        for (; x < width; x++) {
            if (row.get(x) != white) {
                counters[counter]++;
                continue;
            }
            if (counter == counters.length - 1) {
                if (variance(counters, pattern) < MAX_AVG_VARIANCE) {
                    return new int[]{patternStart, x};
                }
                // Slide on by one bar and one space
                patternStart += counters[0] + counters[1];
                System.arraycopy(counters, 2, counters, 0, counter - 1);
                counters[counter - 1] = 0;
                counters[counter] = 0;
                counter--;
            } else {
                counter++;
            }
            counters[counter] = 1;
            white = !white;
        }
        throw ReusableThrowable.getInstance();
    }

    // The lengths of the runs from start, one counter each; the last may end at the row's end
    private static void recordRuns(BitArray row, int start, int[] counters) throws ReusableThrowable {
        Arrays.fill(counters, 0);
        int end = row.getSize();
        if (start >= end) {
            throw ReusableThrowable.getInstance();
        }
        boolean black = row.get(start);
        int counter = 0;
        int i = start;
        for (; i < end; i++) {
            if (row.get(i) == black) {
                counters[counter]++;
            } else if (++counter == counters.length) {
                return;
            } else {
                counters[counter] = 1;
                black = !black;
            }
        }
        if (counter != counters.length - 1) {
            throw ReusableThrowable.getInstance();
        }
    }

    // Mean deviation of the runs from the pattern scaled to their total, per module; infinite where
    // the runs are too few pixels or one run strays too far
    private static float variance(int[] counters, int[] pattern) {
        int total = 0;
        int modules = 0;
        for (int i = 0; i < counters.length; i++) {
            total += counters[i];
            modules += pattern[i];
        }
        if (total < modules) {
            return Float.POSITIVE_INFINITY;
        }
        float unit = (float) total / modules;
        float sum = 0;
        for (int i = 0; i < counters.length; i++) {
            float deviation = Math.abs(counters[i] - pattern[i] * unit);
            if (deviation > MAX_INDIVIDUAL_VARIANCE * unit) {
                return Float.POSITIVE_INFINITY;
            }
            sum += deviation;
        }
        return sum / total;
    }
}
