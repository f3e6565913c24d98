package com.fenterex;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.pdf417.PDF417ResultMetadata;
import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;

/**
 * PDF417 decoder: reads the codewords between the located corners with zxing's PDF417 scanning decoder.
 */
final class PayloadBuilder {

    static ScanPayload build(BitMatrix bits, Vertex2D topLeft, Vertex2D bottomLeft, Vertex2D topRight,
                             Vertex2D bottomRight, int minCodewordWidth, int maxCodewordWidth)
            throws ReusableThrowable, CachedException, PreallocatedError {
        try {
            DecoderResult result = PDF417ScanningDecoder.decode(bits, point(topLeft), point(bottomLeft),
                    point(topRight), point(bottomRight), minCodewordWidth, maxCodewordWidth);
            PDF417ResultMetadata details = (PDF417ResultMetadata) result.getOther();
            return new ScanPayload(result, details == null ? null : new ScanMetadata(details));
        } catch (NotFoundException e) {
            throw ReusableThrowable.getInstance();
        } catch (FormatException e) {
            throw CachedException.getInstance(e);
        } catch (ChecksumException e) {
            throw PreallocatedError.getInstance();
        }
    }

    private static ResultPoint point(Vertex2D vertex) {
        return vertex == null ? null : new ResultPoint(vertex.getX(), vertex.getY());
    }
}
