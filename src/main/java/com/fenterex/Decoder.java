package com.fenterex;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;

/**
 * Data Matrix decoder: hands the sampled modules to zxing's Data Matrix decoder.
 */
final class Decoder {
    private final com.google.zxing.datamatrix.decoder.Decoder decoder = new com.google.zxing.datamatrix.decoder.Decoder();

    ScanPayload decode(BitMatrix bits) throws CachedException, PreallocatedError {
        try {
            return new ScanPayload(decoder.decode(bits), null);
        } catch (FormatException e) {
            throw CachedException.getInstance(e);
        } catch (ChecksumException e) {
            throw PreallocatedError.getInstance();
        }
    }
}
