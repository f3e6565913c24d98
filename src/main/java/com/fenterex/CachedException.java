package com.fenterex;

/**
 * A cached exception to be thrown when we want to avoid an
 * expensive stack trace. We reuse a cached instance instead.
 */
public final class CachedException extends ReaderException {
  private static final CachedException sharedInstance = new CachedException();
  static {
    sharedInstance.setStackTrace(NO_STACK_TRACE);
  }

  private CachedException() {
  }

  private CachedException(Throwable cause) {
    super(cause);
  }

  public static CachedException getInstance() {
    if (TRACE_ENABLED) {
      return new CachedException();
    } else {
      return sharedInstance;
    }
  }

  public static CachedException getInstance(Throwable cause) {
    if (TRACE_ENABLED) {
      return new CachedException(cause);
    } else {
      return sharedInstance;
    }
  }
}
