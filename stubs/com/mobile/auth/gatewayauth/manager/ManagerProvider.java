// Stand-in for the one-key phone-login SDK's manager provider (com.mobile.auth.gatewayauth): its
// callback type and a config that names its key.
package com.mobile.auth.gatewayauth.manager;

public class ManagerProvider {
    public interface ManagerCallback {
    }

    public static class ManagerConfig {
        private final String key;

        public ManagerConfig(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
