// Stand-in for the one-key phone-login SDK's vendor-query task type (com.mobile.auth.task).
package com.mobile.auth.task;

import com.mobile.auth.response.BaseVendorResponse;
import com.nirvana.tools.requestqueue.TimeoutCallable;

public class VendorTask implements TimeoutCallable<BaseVendorResponse> {
}
