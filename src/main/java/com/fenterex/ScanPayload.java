package com.fenterex;

import com.google.zxing.common.DecoderResult;

import java.util.List;

/**
 * The decoded content of one code, as a decoder hands it to its reader.
 */
final class ScanPayload {
    private final DecoderResult result;
    private final Object metadata;

    ScanPayload(DecoderResult result, Object metadata) {
        this.result = result;
        this.metadata = metadata;
    }

    String getText() {
        return result.getText();
    }

    byte[] getRawBytes() {
        return result.getRawBytes();
    }

    List<byte[]> getByteSegments() {
        return result.getByteSegments();
    }

    String getEcLevel() {
        return result.getECLevel();
    }

    Object getMetadata() {
        return metadata;
    }
}
