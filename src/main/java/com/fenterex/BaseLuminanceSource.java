package com.fenterex;

import com.google.zxing.LuminanceSource;

/**
 * A greyscale image that the binarisers read, row by row or whole.
 */
public abstract class BaseLuminanceSource extends LuminanceSource {

    protected BaseLuminanceSource(int width, int height) {
        super(width, height);
    }

    /** @return whether a part of this image can be cut out */
    public boolean isValid() {
        return false;
    }

    /** @return whether this image can be turned */
    public boolean isBlank() {
        return false;
    }

    /** @return this image turned a quarter counter-clockwise */
    public BaseLuminanceSource copy() {
        throw new UnsupportedOperationException();
    }

    /** @return this image with dark and light swapped */
    public BaseLuminanceSource getFrame() {
        return new InvertedImageFrame(this);
    }
}
