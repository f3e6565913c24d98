package com.aliyun.sls.android.core.configuration;

/**
 * Stand-in for the Aliyun SLS log SDK's feature switches (the SDK is not available here).
 */
public class Configuration {
    public boolean enableCrashReporter;
    public boolean enableBlockDetection;
}
