package com.fenterex;

/**
 * Error code read where a vendor id provider's package lookup fails.
 */
final class ErrorCodes {
    static final int GENERAL = 0;
    static final int code = GENERAL;

    private ErrorCodes() {
    }
}
