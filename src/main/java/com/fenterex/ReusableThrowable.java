package com.fenterex;

/**
 * Thrown when no code is found in an image or row.
 */
public final class ReusableThrowable extends ReaderException {
    private static final ReusableThrowable INSTANCE = new ReusableThrowable();

    static {
        INSTANCE.setStackTrace(NO_STACK_TRACE);
    }

    private ReusableThrowable() {
    }

    public static ReusableThrowable getInstance() {
        return INSTANCE;
    }
}
