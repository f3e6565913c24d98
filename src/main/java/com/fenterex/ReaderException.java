package com.fenterex;

/**
 * Base of the exceptions thrown while reading a code. Unless stack traces are enabled, subclasses hand
 * out one shared instance without a trace.
 */
public abstract class ReaderException extends Exception {
    protected static final boolean TRACE_ENABLED = false;
    protected static final StackTraceElement[] NO_STACK_TRACE = new StackTraceElement[0];

    ReaderException() {
    }

    ReaderException(Throwable cause) {
        super(cause);
    }

    // The shared instances carry no stack trace
    @Override
    public final synchronized Throwable fillInStackTrace() {
        return TRACE_ENABLED ? super.fillInStackTrace() : this;
    }
}
