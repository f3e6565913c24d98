// Stand-in for the one-key phone-login SDK's vendor-query module list bean (com.mobile.auth.gatewayauth).
package com.mobile.auth.gatewayauth.model.psc_info_upload;

import java.util.List;

public class ModuleList {
    private final List<Module> module;

    ModuleList(List<Module> module) {
        this.module = module;
    }

    public List<Module> getModule() {
        return module;
    }
}
