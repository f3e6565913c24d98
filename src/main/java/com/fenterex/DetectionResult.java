package com.fenterex;

import com.fenterex.lib.common.com.google.zxing.ResultPoint;

import java.util.List;

public final class DetectionResult {

  private final BitImage bits;
  private final List<ResultPoint[]> points;

  public DetectionResult(BitImage bits, List<ResultPoint[]> points) {
    this.bits = bits;
    this.points = points;
  }

  public List<ResultPoint[]> getPoints() {
    return points;
  }

  public BitImage getBits() {
    return bits;
  }

}
