package com.fenterex;

import com.google.zxing.Binarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.pdf417.detector.PDF417DetectorResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Locates codes in a binarised image with zxing's detectors: a Data Matrix code (an instance over
 * the image's modules) or the PDF417 codes of an image (the static form).
 */
final class Detector {
    private final com.google.zxing.datamatrix.detector.Detector detector;

    Detector(BitMatrix image) throws ReusableThrowable {
        try {
            detector = new com.google.zxing.datamatrix.detector.Detector(image);
        } catch (NotFoundException e) {
            throw ReusableThrowable.getInstance();
        }
    }

    RecordPair detect() throws ReusableThrowable {
        try {
            DetectorResult result = detector.detect();
            return new RecordPair(result.getBits(), vertices(result.getPoints()));
        } catch (NotFoundException e) {
            throw ReusableThrowable.getInstance();
        }
    }

    static DetectionResult detect(MatrixEncoderWrapper image, boolean multiple) throws ReusableThrowable {
        try {
            PDF417DetectorResult result = com.google.zxing.pdf417.detector.Detector.detect(
                    new BinaryBitmap(new MatrixBinarizer(image.getMatrix())), null, multiple);
            List<Vertex2D[]> points = new ArrayList<>();
            for (ResultPoint[] corners : result.getPoints()) {
                points.add(vertices(corners));
            }
            return new DetectionResult(result.getBits(), points);
        } catch (NotFoundException e) {
            throw ReusableThrowable.getInstance();
        }
    }

    private static Vertex2D[] vertices(ResultPoint[] points) {
        Vertex2D[] vertices = new Vertex2D[points.length];
        for (int i = 0; i < points.length; i++) {
            if (points[i] != null) {
                vertices[i] = new Vertex2D(points[i].getX(), points[i].getY());
            }
        }
        return vertices;
    }

    // Hands an image that is already binarised to zxing's PDF417 detector
    private static final class MatrixBinarizer extends Binarizer {
        private final BitMatrix bits;

        MatrixBinarizer(BitMatrix bits) {
            super(null);
            this.bits = bits;
        }

        @Override
        public BitArray getBlackRow(int y, BitArray row) {
            return bits.getRow(y, row);
        }

        @Override
        public BitMatrix getBlackMatrix() {
            return bits;
        }

        @Override
        public Binarizer createBinarizer(LuminanceSource source) {
            throw new UnsupportedOperationException();
        }
    }
}
