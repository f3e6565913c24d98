package com.fenterex;

import com.google.zxing.pdf417.PDF417ResultMetadata;

/**
 * The details a PDF417 code carries beside its text (segment index, file id, ...).
 */
final class ScanMetadata {
    private final PDF417ResultMetadata details;

    ScanMetadata(PDF417ResultMetadata details) {
        this.details = details;
    }
}
