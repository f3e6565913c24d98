/*
 * Scores a ByteMatrix for two QR mask penalty rules, treating a cell value of 1 as dark.
 * penaltyAdjacentModules tries every cell as the start of a seven-cell row and column pattern and
 * checks the flanking light modules through two clipping range helpers. penaltyRuns adds the
 * horizontal and vertical results of one shared run sweep. Neither method reads more than
 * getCells, getWidth and getHeight, and neither changes the matrix.
 */
package com.fenterex;

/**
 * <p>Encapsulates mask penalty calculation methods.</p>
 */
final class QrMaskPenalty {

  // Penalizes 1:1:3:1:1 dark/light patterns in rows and columns that have
  // four light modules on either side.
  static int penaltyAdjacentModules(ByteMatrix matrix) {
    byte[][] array = matrix.getCells();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int result = 0;
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        byte[] rowArray = array[y];
        // x + 6 < width keeps the window in bounds; flank ranges may run past the edge and are
        // clipped, so a pattern at x = 0 has an empty left range that counts as light.
        if (x + 6 < width &&
            rowArray[x] == 1 &&
            rowArray[x + 1] == 0 &&
            rowArray[x + 2] == 1 &&
            rowArray[x + 3] == 1 &&
            rowArray[x + 4] == 1 &&
            rowArray[x + 5] == 0 &&
            rowArray[x + 6] == 1 &&
            (isLightRange(rowArray, x - 4, x) || isLightRange(rowArray, x + 7, x + 11))) {
          result += 1;
        }
        // Checked separately from the row test, so one cell can add two matches.
        if (y + 6 < height &&
            array[y][x] == 1 &&
            array[y + 1][x] == 0 &&
            array[y + 2][x] == 1 &&
            array[y + 3][x] == 1 &&
            array[y + 4][x] == 1 &&
            array[y + 5][x] == 0 &&
            array[y + 6][x] == 1 &&
            (isLightColumnRange(array, x, y - 4, y) || isLightColumnRange(array, x, y + 7, y + 11))) {
          result += 1;
        }
      }
    }
    // Each match is worth 40 points.
    return result * 40;
  }

  // Penalizes runs of five or more equal modules, horizontally and vertically.
  static int penaltyRuns(ByteMatrix matrix) {
    return (penaltyRunsDirection(matrix, true) + penaltyRunsDirection(matrix, false));
  }

  /**
   * Example: a run of 7 equal modules adds 7 - 5 + 3 = 5, a run of exactly 5 adds 3, and shorter
   * runs add nothing.
   */
  private static int penaltyRunsDirection(ByteMatrix matrix, boolean isHorizontal) {
    int outerLimit = isHorizontal ? matrix.getHeight() : matrix.getWidth();
    int sweepLimit = isHorizontal ? matrix.getWidth() : matrix.getHeight();
    byte[][] array = matrix.getCells();
    int result = 0;
    for (int i = 0; i < outerLimit; i++) {
      int sweepIndex = 0;
      byte lastValue = -1;
      for (int j = 0; j < sweepLimit; j++) {
        byte value = isHorizontal ? array[i][j] : array[j][i];
        if (value == lastValue) {
          sweepIndex += 1;
        } else {
          if (sweepIndex >= 5) {
            result += sweepIndex - 5 + 3;
          }
          sweepIndex = 1;
          lastValue = value;
        }
      }
      // A run reaching the end of the line has no value change to close it, so it is scored here.
      if (sweepIndex >= 5) {
        result += sweepIndex - 5 + 3;
      }
    }
    return result;
  }

  /**
   * Checks the half-open range [start, end) after clipping it to the row; an empty range returns
   * true.
   */
  private static boolean isLightRange(byte[] rowArray, int start, int end) {
    start = Math.max(start, 0);
    end = Math.min(end, rowArray.length);
    for (int index = start; index < end; index++) {
      if (rowArray[index] == 1) {
        return false;
      }
    }
    return true;
  }

  private static boolean isLightColumnRange(byte[][] array, int column, int start, int end) {
    start = Math.max(start, 0);
    end = Math.min(end, array.length);
    for (int index = start; index < end; index++) {
      if (array[index][column] == 1) {
        return false;
      }
    }
    return true;
  }

}
