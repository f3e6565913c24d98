package com.aliyun.sls.android.core.configuration;

/**
 * Stand-in for the Aliyun SLS log SDK's user tag (the SDK is not available here).
 */
public class UserInfo {
    public String uid;
}
