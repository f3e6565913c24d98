// Stand-in for the one-key phone-login SDK's request-queue task type (com.nirvana.tools.requestqueue).
package com.nirvana.tools.requestqueue;

public interface TimeoutCallable<T extends TimeoutResponse> {
}
