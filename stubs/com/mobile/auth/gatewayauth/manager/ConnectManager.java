// Stand-in for the one-key phone-login SDK's carrier connection manager type (com.mobile.auth.gatewayauth).
package com.mobile.auth.gatewayauth.manager;

public class ConnectManager {
}
