// Stand-in for the one-key phone-login SDK's vendor-query module bean (com.mobile.auth.gatewayauth):
// one carrier's encrypted access id, secret and key.
package com.mobile.auth.gatewayauth.model.psc_info_upload;

public class Module {
    private final String vendorAccessId;
    private final String vendorAccessSecret;
    private final String vendorKey;

    Module(String vendorAccessId, String vendorAccessSecret, String vendorKey) {
        this.vendorAccessId = vendorAccessId;
        this.vendorAccessSecret = vendorAccessSecret;
        this.vendorKey = vendorKey;
    }

    public String getVendor_access_id() {
        return vendorAccessId;
    }

    public String getVendor_access_secret() {
        return vendorAccessSecret;
    }

    public String getVendor_key() {
        return vendorKey;
    }
}
