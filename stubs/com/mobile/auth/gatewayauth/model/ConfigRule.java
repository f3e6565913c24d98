// Stand-in for the one-key phone-login SDK's config rule type (com.mobile.auth.gatewayauth).
package com.mobile.auth.gatewayauth.model;

public class ConfigRule {
}
