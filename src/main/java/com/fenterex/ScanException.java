package com.fenterex;

/**
 * Thrown when a Reed-Solomon block can't be corrected.
 */
public final class ScanException extends Exception {

    public ScanException(String message) {
        super(message);
    }
}
