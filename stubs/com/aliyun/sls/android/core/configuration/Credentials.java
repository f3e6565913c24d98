package com.aliyun.sls.android.core.configuration;

/**
 * Stand-in for the Aliyun SLS log SDK's credentials (the SDK is not available here).
 */
public class Credentials {
    public String instanceId;
    public String endpoint;
    public String project;
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
}
