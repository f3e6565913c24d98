package com.fenterex;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultMetadataType;

import java.util.EnumMap;
import java.util.Map;

/**
 * What a reader found: the text, its raw bytes, the points it was found at, its format and details.
 */
public final class EntryBundle {
    private final String text;
    private final byte[] rawBytes;
    private final Vertex2D[] points;
    private final BarcodeFormat format;
    private final long timestamp;
    private final Map<ResultMetadataType, Object> metadata = new EnumMap<>(ResultMetadataType.class);

    public EntryBundle(String text, byte[] rawBytes, Vertex2D[] points, BarcodeFormat format, long timestamp) {
        this.text = text;
        this.rawBytes = rawBytes;
        this.points = points;
        this.format = format;
        this.timestamp = timestamp;
    }

    public void putMetadata(ResultMetadataType type, Object value) {
        metadata.put(type, value);
    }
}
