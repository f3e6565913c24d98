/*
 * Shares one exception with no stack trace unless TRACE_ENABLED is set, in which case each call
 * creates a fresh exception.
 */
package com.fenterex;

public final class PreallocatedError extends ReaderException {

  private static final PreallocatedError INSTANCE = new PreallocatedError();

  static {
    INSTANCE.setStackTrace(NO_STACK_TRACE);
  }

  private PreallocatedError() {
  }

  public static PreallocatedError getInstance() {
    return TRACE_ENABLED ? new PreallocatedError() : INSTANCE;
  }

}
