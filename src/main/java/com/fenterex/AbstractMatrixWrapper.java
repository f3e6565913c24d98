package com.fenterex;

import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;

public abstract class AbstractMatrixWrapper {
  private final BaseLuminanceSource source;

  protected AbstractMatrixWrapper(BaseLuminanceSource matrixEncoder) {
    this.source = matrixEncoder;
  }

  public abstract BitArray createWriter(int y, BitArray row);

  public abstract BitMatrix getMatrix();

  public final int getWidth() {
    return this.source.getWidth();
  }

  public final int getHeight() {
    return this.source.getHeight();
  }

  public final BaseLuminanceSource getSource() {
    return this.source;
  }
}
