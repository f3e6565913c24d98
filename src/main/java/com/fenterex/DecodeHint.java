package com.fenterex;

/**
 * Hints handed to the readers.
 */
public enum DecodeHint {
    PURE_BARCODE,
    POSSIBLE_FORMATS,
    CHARACTER_SET
}
