// Stand-in for the one-key phone-login SDK's vendor-query reply bean (com.mobile.auth.gatewayauth).
package com.mobile.auth.gatewayauth.model.psc_info_upload;

public class PnsVendorQueryResponse {
    private final String requestId;
    private final Result result;

    PnsVendorQueryResponse(String requestId, Result result) {
        this.requestId = requestId;
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    public String getRequest_id() {
        return requestId;
    }
}
