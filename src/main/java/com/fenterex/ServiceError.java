/*
 * Only the three-argument constructor sets flagged and keeps an errorCode separate from the code
 * given to BaseError. The two-argument form leaves errorCode at 0, so callers should check
 * isFlagged before using getErrorCode.
 */
package com.fenterex;

/**
 * Error carrying a message and, when flagged, an error code.
 */
final class ServiceError extends BaseError {

    private final boolean flagged;
    private final int errorCode;
    private final String message;

    ServiceError(int code, String message) {
        super(code);
        this.flagged = false;
        this.errorCode = 0;
        this.message = message;
    }

    ServiceError(int originalError, String message, int errorCode) {
        super(originalError);
        this.flagged = true;
        this.errorCode = errorCode;
        this.message = message;
    }

    boolean isFlagged() {
        return flagged;
    }

    String getMessage() {
        return message;
    }

    int getErrorCode() {
        return errorCode;
    }
}
