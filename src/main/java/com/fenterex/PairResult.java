/*
 * Pairs a ServiceError with an enabled flag; the constructor takes the value first.
 */
package com.fenterex;

final class PairResult {

  private final boolean enabled;
  private final ServiceError value;

  PairResult(ServiceError value, boolean enabled) {
    this.enabled = enabled;
    this.value = value;
  }

  boolean isEnabled() {
    return enabled;
  }

  ServiceError getValue() {
    return value;
  }
}
