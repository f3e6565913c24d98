package com.fenterex;

public abstract class AbstractMatrixWrapper {
  private final ImageSource source;

  protected AbstractMatrixWrapper(ImageSource matrixEncoder) {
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

  public final ImageSource getSource() {
    return this.source;
  }
}
