/*
 * Places the bits of a codeword string into a width-by-height module grid using the Data Matrix
 * ECC 200 diagonal layout. Callers construct it, call place() once, then read modules with
 * getCell. place walks anchor positions along diagonals, placeCodeword lays out one codeword's
 * eight bits in a fixed shape, and placeBit wraps positions that fall off the top or left edge.
 */
package com.fenterex;

import java.util.Arrays;

public class DataMatrixPlacer {
   private final CharSequence codewords;
   private final int width;
   private final int height;
   /**
    * One byte per module in row-major order: -1 means not yet placed, 0 off, 1 on. With width 10,
    * x 3 and y 2 map to index 23.
    */
   private final byte[] cells;

   public DataMatrixPlacer(CharSequence codewords, int width, int height) {
      this.codewords = codewords;
      this.width = width;
      this.height = height;
      this.cells = new byte[width * height];
      Arrays.fill(this.cells, (byte)-1);
   }

   /**
    * Unplaced modules read as false, since only a stored 1 counts.
    */
   public final boolean getCell(int x, int y) {
      return this.cells[y * this.width + x] == 1;
   }

   private void setCell(int x, int y, boolean value) {
      this.cells[y * this.width + x] = (byte)(value ? 1 : 0);
   }

   /**
    * A placed module counts as set whether it is 0 or 1, which stops the sweeps from overwriting
    * it.
    */
   private boolean isCellSet(int x, int y) {
      return this.cells[y * this.width + x] >= 0;
   }

   // Walks the matrix diagonally, placing each codeword and handling the four special corner layouts.
   public final void place() {
      // The walk starts at row 4, column 0. Each corner case below fires only at its exact row and
      // column.
      int row = 4;
      int column = 0;
      int codeword_index = 0;

      while(true) {
         if (row == this.height && column == 0) {
            this.placeBit(this.height - 1, 0, codeword_index, 1);
            this.placeBit(this.height - 1, 1, codeword_index, 2);
            this.placeBit(this.height - 1, 2, codeword_index, 3);
            this.placeBit(0, this.width - 2, codeword_index, 4);
            this.placeBit(0, this.width - 1, codeword_index, 5);
            this.placeBit(1, this.width - 1, codeword_index, 6);
            this.placeBit(2, this.width - 1, codeword_index, 7);
            this.placeBit(3, this.width - 1, codeword_index, 8);
            codeword_index++;
         }

         // This case and the next test the same position, but one needs width%4 != 0 and the other
         // width%8 == 4, so at most one runs.
         if (row == this.height - 2 && column == 0 && this.width % 4 != 0) {
            this.placeBit(this.height - 3, 0, codeword_index, 1);
            this.placeBit(this.height - 2, 0, codeword_index, 2);
            this.placeBit(this.height - 1, 0, codeword_index, 3);
            this.placeBit(0, this.width - 4, codeword_index, 4);
            this.placeBit(0, this.width - 3, codeword_index, 5);
            this.placeBit(0, this.width - 2, codeword_index, 6);
            this.placeBit(0, this.width - 1, codeword_index, 7);
            this.placeBit(1, this.width - 1, codeword_index, 8);
            codeword_index++;
         }

         if (row == this.height - 2 && column == 0 && this.width % 8 == 4) {
            this.placeBit(this.height - 3, 0, codeword_index, 1);
            this.placeBit(this.height - 2, 0, codeword_index, 2);
            this.placeBit(this.height - 1, 0, codeword_index, 3);
            this.placeBit(0, this.width - 2, codeword_index, 4);
            this.placeBit(0, this.width - 1, codeword_index, 5);
            this.placeBit(1, this.width - 1, codeword_index, 6);
            this.placeBit(2, this.width - 1, codeword_index, 7);
            this.placeBit(3, this.width - 1, codeword_index, 8);
            codeword_index++;
         }

         if (row == this.height + 4 && column == 2 && this.width % 8 == 0) {
            this.placeBit(this.height - 1, 0, codeword_index, 1);
            this.placeBit(this.height - 1, this.width - 1, codeword_index, 2);
            this.placeBit(0, this.width - 3, codeword_index, 3);
            this.placeBit(0, this.width - 2, codeword_index, 4);
            this.placeBit(0, this.width - 1, codeword_index, 5);
            this.placeBit(1, this.width - 3, codeword_index, 6);
            this.placeBit(1, this.width - 2, codeword_index, 7);
            this.placeBit(1, this.width - 1, codeword_index, 8);
            codeword_index++;
         }

         // Sweeps up and to the right, two rows and two columns a step, placing a codeword
         // wherever the anchor is inside the grid and still free.
         do {
            if (row < this.height && column >= 0 && !this.isCellSet(column, row)) {
               this.placeCodeword(row, column, codeword_index);
               codeword_index++;
            }

            row -= 2;
            column += 2;
         } while(row >= 0 && column < this.width);

         ++row;
         column += 3;

         do {
            if (row >= 0 && column < this.width && !this.isCellSet(column, row)) {
               this.placeCodeword(row, column, codeword_index);
               codeword_index++;
            }

            row += 2;
            column -= 2;
         } while(row < this.height && column >= 0);

         row += 3;
         ++column;

         // The walk ends once row and column have both passed the grid. A still-empty bottom-right
         // corner is filled with two on modules.
         if (row >= this.height && column >= this.width) {
            if (!this.isCellSet(this.width - 1, this.height - 1)) {
               this.setCell(this.width - 1, this.height - 1, true);
               this.setCell(this.width - 2, this.height - 2, true);
            }
            return;
         }
      }
   }

   private void placeCodeword(int row, int column, int codeword_index) {
      this.placeBit(row - 2, column - 2, codeword_index, 1);
      this.placeBit(row - 2, column - 1, codeword_index, 2);
      this.placeBit(row - 1, column - 2, codeword_index, 3);
      this.placeBit(row - 1, column - 1, codeword_index, 4);
      this.placeBit(row - 1, column, codeword_index, 5);
      this.placeBit(row, column - 2, codeword_index, 6);
      this.placeBit(row, column - 1, codeword_index, 7);
      this.placeBit(row, column, codeword_index, 8);
   }

   /**
    * Bit 1 maps to mask 0x80 and bit 8 to 0x01, so each codeword is written most significant bit
    * first.
    */
   private void placeBit(int row, int column, int codeword_index, int bit_index) {
      // A negative row wraps to the bottom with a column shift. With height 10, row -1 becomes 9
      // and the column moves by 4 - 6 = -2, which the column rule below may wrap again.
      if (row < 0) {
         row += this.height;
         column += 4 - (this.height + 4) % 8;
      }

      if (column < 0) {
         column += this.width;
         row += 4 - (this.width + 4) % 8;
      }

      // setCell takes the column first, so the order is swapped here. charAt throws if the
      // codewords run out.
      this.setCell(column, row, (this.codewords.charAt(codeword_index) & (1 << 8 - bit_index)) != 0);
   }
}
