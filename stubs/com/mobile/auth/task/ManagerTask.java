// Stand-in for the one-key phone-login SDK's manager task type (com.mobile.auth.task).
package com.mobile.auth.task;

import com.mobile.auth.response.ManagerResponse;
import com.nirvana.tools.requestqueue.TimeoutCallable;

public class ManagerTask implements TimeoutCallable<ManagerResponse> {
}
