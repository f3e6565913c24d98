// Stand-in for the one-key phone-login SDK's carrier manager base type (com.mobile.auth.gatewayauth).
package com.mobile.auth.gatewayauth.manager.base;

public class BaseManager {
}
