package com.fenterex;

import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

/**
 * Binariser over local thresholds: hands the image to zxing's HybridBinarizer.
 */
public final class DefaultMatrixWrapper extends AbstractMatrixWrapper {
    private final HybridBinarizer binarizer;

    public DefaultMatrixWrapper(BaseLuminanceSource source) {
        super(source);
        this.binarizer = new HybridBinarizer(source);
    }

    // null where the image holds no dark module
    @Override
    public BitArray createWriter(int y, BitArray row) {
        try {
            return binarizer.getBlackRow(y, row);
        } catch (NotFoundException e) {
            return null;
        }
    }

    @Override
    public BitMatrix getMatrix() {
        try {
            return binarizer.getBlackMatrix();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
