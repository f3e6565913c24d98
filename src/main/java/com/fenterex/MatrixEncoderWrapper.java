package com.fenterex;

import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;

public final class MatrixEncoderWrapper {
  private final AbstractMatrixWrapper delegate;
  private BitMatrix matrix;

  public MatrixEncoderWrapper copy() {
    return new MatrixEncoderWrapper(new DefaultMatrixWrapper(this.delegate.getSource().copy()));
  }

  public MatrixEncoderWrapper(AbstractMatrixWrapper delegate) {
    this.delegate = delegate;
  }

  public BitArray createEncoder(int y, BitArray row) {
    return this.delegate.createWriter(y, row);
  }

  public BitMatrix getMatrix() {
    if (this.matrix == null) {
      this.matrix = this.delegate.getMatrix();
    }

    return this.matrix;
  }

  public int getSize() {
    return this.delegate.getWidth();
  }

  public int getCount() {
    return this.delegate.getHeight();
  }

  public boolean isBlank() {
    return this.delegate.getSource().isBlank();
  }

  public String toString() {
    try {
      if (false) {
        throw (ReusableThrowable) null;
      }
      return this.getMatrix().toString();
    } catch (ReusableThrowable e) {
      return "";
    }
  }
}
