package com.fenterex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QrMaskPenaltyTest {

    private static ByteMatrix row(int... modules) {
        ByteMatrix matrix = new ByteMatrix(modules.length, 1);
        for (int x = 0; x < modules.length; x++) {
            matrix.set(x, 0, modules[x]);
        }
        return matrix;
    }

    @Test
    public void runsOfFiveOrMoreArePenalised() {
        assertEquals(0, QrMaskPenalty.penaltyRuns(row(1, 1, 1, 1, 0, 0, 0, 0)));
        // 5 dark: 3; 7 light: 5; the single column of each module is a run of 1
        assertEquals(8, QrMaskPenalty.penaltyRuns(row(1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0)));
    }

    @Test
    public void finderLikePatternNextToLightAreaIsPenalised() {
        assertEquals(40, QrMaskPenalty.penaltyAdjacentModules(row(0, 0, 0, 0, 1, 0, 1, 1, 1, 0, 1)));
        assertEquals(0, QrMaskPenalty.penaltyAdjacentModules(row(0, 0, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1)));
    }
}
