package com.fenterex;

import com.fenterex.crypto.NativeBridge;

public class AspectSize implements Comparable {
  public final int width;
  public final int height;

  public AspectSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (obj != null && AspectSize.class == obj.getClass()) {
      AspectSize other = (AspectSize)obj;
      return this.width == other.width && this.height == other.height;
    } else {
      return false;
    }
  }

  public int hashCode() {
    return this.width * 31 + this.height;
  }

  public String toString() {
    return this.width + NativeBridge.decode(new byte[]{-14}, new byte[]{67, 118}) + this.height;
  }

  public int compareTo(Object another) {
    AspectSize anotherSize = (AspectSize)another;
    int thisArea = this.height * this.width;
    int anotherArea = anotherSize.height * anotherSize.width;
    return anotherArea < thisArea ? 1 : (anotherArea > thisArea ? -1 : 0);
  }

  public AspectSize fitInside(AspectSize boundingBox) {
    int scaledRatio = this.width * boundingBox.height;
    int boundScaledRatio = boundingBox.width * this.height;
    return scaledRatio >= boundScaledRatio ? new AspectSize(boundingBox.width, boundScaledRatio / this.width) : new AspectSize(scaledRatio / this.height, boundingBox.height);
  }

  public AspectSize fitOutside(AspectSize boundingBox) {
    int scaledRatio = this.width * boundingBox.height;
    int boundScaledRatio = boundingBox.width * this.height;
    return scaledRatio <= boundScaledRatio ? new AspectSize(boundingBox.width, boundScaledRatio / this.width) : new AspectSize(scaledRatio / this.height, boundingBox.height);
  }
}
