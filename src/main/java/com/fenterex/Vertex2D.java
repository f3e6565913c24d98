package com.fenterex;

import com.fenterex.crypto.NativeBridge;

public class Vertex2D {
  private final float x;
  private final float y;

  public Vertex2D(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public final float getX() {
    return this.x;
  }

  public final float getY() {
    return this.y;
  }

  public static float distance(Vertex2D pattern1, Vertex2D pattern2) {
    return GeometryUtils.distance(pattern1.x, pattern1.y, pattern2.x, pattern2.y);
  }

  public static void sortTriangleVertices(Vertex2D[] triangleVertices) {
    float abDistance = distance(triangleVertices[0], triangleVertices[1]);
    float bcDistance = distance(triangleVertices[1], triangleVertices[2]);
    float acDistance = distance(triangleVertices[0], triangleVertices[2]);
    float dist;
    Vertex2D first;
    Vertex2D second;
    Vertex2D third;
    if (bcDistance >= abDistance && bcDistance >= acDistance) {
      first = triangleVertices[0];
      second = triangleVertices[1];
      third = triangleVertices[2];
    } else if (acDistance >= bcDistance && acDistance >= abDistance) {
      first = triangleVertices[1];
      second = triangleVertices[0];
      third = triangleVertices[2];
    } else {
      first = triangleVertices[2];
      second = triangleVertices[0];
      third = triangleVertices[1];
    }

    // Cross product sign decides the orientation of the remaining two vertices
    dist = (third.x - first.x) * (second.y - first.y) - (third.y - first.y) * (second.x - first.x);
    if (dist < 0.0F) {
      Vertex2D temp = third;
      third = second;
      second = temp;
    }

    triangleVertices[0] = second;
    triangleVertices[1] = first;
    triangleVertices[2] = third;
  }

  public final boolean equals(Object o) {
    if (o instanceof Vertex2D) {
      Vertex2D other = (Vertex2D)o;
      return this.x == other.x && this.y == other.y;
    } else {
      return false;
    }
  }

  public final int hashCode() {
    return 31 * Float.floatToIntBits(this.x) + Float.floatToIntBits(this.y);
  }

  public final String toString() {
    return NativeBridge.decode(new byte[]{107}, new byte[]{-68, -67}) + this.x + "," + this.y + ")";
  }
}
