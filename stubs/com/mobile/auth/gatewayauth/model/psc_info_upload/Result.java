// Stand-in for the one-key phone-login SDK's vendor-query result bean (com.mobile.auth.gatewayauth).
package com.mobile.auth.gatewayauth.model.psc_info_upload;

public class Result {
    private final String code;
    private final ModuleList moduleList;

    Result(String code, ModuleList moduleList) {
        this.code = code;
        this.moduleList = moduleList;
    }

    public ModuleList getModule_list() {
        return moduleList;
    }

    public String getCode() {
        return code;
    }
}
