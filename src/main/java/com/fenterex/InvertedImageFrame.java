/*
 * Wraps a luminance source and presents its negative: every luminance byte v read through it comes
 * out as 255 - v. Size, validity and copies follow the wrapped frame, and getFrame returns the
 * uninverted source.
 */
package com.fenterex;

public final class InvertedImageFrame extends BaseLuminanceSource {
   private final BaseLuminanceSource frame;

   public InvertedImageFrame(BaseLuminanceSource frame) {
      super(frame.getWidth(), frame.getHeight());
      this.frame = frame;
   }

   @Override
   public boolean isValid() {
      return this.frame.isValid();
   }

   @Override
   public BaseLuminanceSource copy() {
      return new InvertedImageFrame(this.frame.copy());
   }

   @Override
   public BaseLuminanceSource getFrame() {
      return this.frame;
   }

   // Returns the wrapped frame's luminance values inverted (255 - value).
   @Override
   public byte[] getMatrix() {
      byte[] source = this.frame.getMatrix();
      int size = this.getWidth() * this.getHeight();
      byte[] inverted = new byte[size];

      for(int index = 0; index < size; ++index) {
         // Masking with 255 reads the signed byte as 0 to 255 first. For example, byte -1 reads as
         // 255 and becomes 0, and 10 becomes 245.
         inverted[index] = (byte)(255 - (source[index] & 255));
      }

      return inverted;
   }

   @Override
   public byte[] getRow(int y, byte[] row) {
      // The row array returned by the wrapped frame is inverted in place, so a passed-in row
      // buffer ends up holding inverted values.
      byte[] result = this.frame.getRow(y, row);
      int width = this.getWidth();

      for(int index = 0; index < width; ++index) {
         result[index] = (byte)(255 - (result[index] & 255));
      }

      return result;
   }
}
