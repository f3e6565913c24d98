/*
 * Holds a ZXing BitMatrix together with a list of point arrays, both stored as passed without
 * copying, so callers share the same objects.
 */
package com.fenterex;

import com.google.zxing.common.BitMatrix;

import java.util.List;

public final class DetectionResult {

  private final BitMatrix bits;
  private final List<Vertex2D[]> points;

  public DetectionResult(BitMatrix bits, List<Vertex2D[]> points) {
    this.bits = bits;
    this.points = points;
  }

  public List<Vertex2D[]> getPoints() {
    return points;
  }

  public BitMatrix getBits() {
    return bits;
  }

}
