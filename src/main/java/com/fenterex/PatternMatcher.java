/*
 * Maps the measured widths of eight alternating bar and space elements onto one of the 17-module
 * codes in SymbolTable.codes. A static table holding each code's eight run lengths as fractions of
 * 17 is built once. matchPattern first rounds the widths to whole modules and looks up the
 * resulting bit pattern, and only when that lookup misses does it use the table to pick the
 * nearest code.
 */
package com.fenterex;

final class PatternMatcher {
   private static final float[][] patternTable = new float[SymbolTable.codes.length][8];

   static {
      for (int i = 0; i < SymbolTable.codes.length; i++) {
         int code = SymbolTable.codes[i];
         int bit = code & 1;

         for (int j = 0; j < 8; j++) {
            float runLength = 0.0F;

            while ((code & 1) == bit) {
               runLength += 1.0F;
               code >>= 1;
            }

            // Runs are read from the low bit upward, so they are stored back to front and column 0
            // holds the most significant run.
            patternTable[i][8 - j - 1] = runLength / 17.0F;
            bit = code & 1;
         }
      }
   }

   static int matchPattern(int[] widths) {
      float total = GeometryUtils.sum(widths);
      int[] moduleCounts = new int[8];
      int consumed = 0;
      int element = 0;

      for (int module = 0; module < 17; module++) {
         // This is the centre of the current module. For example, with a total of 34 the threshold
         // is 2*module+1, so a first element of width 4 (4 <= 5) hands module 2 on to element 1,
         // and that element keeps two modules.
         float threshold = (float)module * total / 17.0F + total / 34.0F;
         if (widths[element] + consumed <= threshold) {
            consumed += widths[element];
            element++;
         }

         moduleCounts[element]++;
      }

      int pattern = 0;

      for (int i = 0; i < 8; i++) {
         for (int k = 0; k < moduleCounts[i]; k++) {
            boolean isBar;
            // Even-indexed elements are bars and contribute 1 bits, while odd ones are spaces and
            // contribute 0 bits.
            if (i % 2 == 0) {
               isBar = true;
            } else {
               isBar = false;
            }

            pattern = pattern << 1 | (isBar ? 1 : 0);
         }
      }

      if (SymbolTable.indexOf(pattern) != -1) {
         return pattern;
      } else {
         // No exact match: pick the known code whose width ratios are closest
         int sum = GeometryUtils.sum(widths);
         float[] ratios = new float[8];

         for (int i = 0; i < 8; i++) {
            ratios[i] = (float)widths[i] / (float)sum;
         }

         float bestDistance = Float.MAX_VALUE;
         int bestCode = -1;

         for (int row = 0; row < patternTable.length; row++) {
            float distance = 0.0F;

            for (int column = 0; column < 8; column++) {
               distance += (patternTable[row][column] - ratios[column]) * (patternTable[row][column] - ratios[column]);
               // Stops summing once this row can no longer beat the best distance found so far.
               if (distance >= bestDistance) {
                  break;
               }
            }

            if (distance < bestDistance) {
               bestCode = SymbolTable.codes[row];
               bestDistance = distance;
            }
         }

         // If the widths sum to zero, every ratio is NaN, no distance compares below the best, and
         // -1 comes back.
         return bestCode;
      }
   }
}
