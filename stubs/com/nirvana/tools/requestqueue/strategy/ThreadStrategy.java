// Stand-in for the one-key phone-login SDK's request-queue strategy (com.nirvana.tools.requestqueue).
package com.nirvana.tools.requestqueue.strategy;

public enum ThreadStrategy {
    THREAD
}
