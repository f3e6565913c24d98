// Stand-in for the one-key phone-login SDK's request-queue callback type (com.nirvana.tools.requestqueue).
package com.nirvana.tools.requestqueue;

public interface Callback<T extends TimeoutResponse> {
}
