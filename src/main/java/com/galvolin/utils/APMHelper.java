/*
 * Wraps SLSAndroid behind a lazily created singleton. init configures and starts it from
 * PackConfig values when apmConfig is 1, and the other public methods forward user info and the
 * device id to SLSAndroid. setUserTag and updateUtdid do not check whether init ran or was
 * skipped.
 */
package com.galvolin.utils;

import android.content.Context;
import android.util.Log;

import com.aliyun.sls.android.core.SLSAndroid;
import com.aliyun.sls.android.core.configuration.Configuration;
import com.aliyun.sls.android.core.configuration.Credentials;
import com.aliyun.sls.android.core.configuration.UserInfo;

import app.support.UuidStorage;

public class APMHelper {
    private static APMHelper apmHelper;

    private APMHelper() {
    }

    /**
     * Creates the single instance on the first call. The class lock keeps two first callers from
     * each building one.
     */
    public static APMHelper getInstance(){
        if (apmHelper == null) {
            synchronized (APMHelper.class) {
                if (apmHelper == null) {
                    apmHelper = new APMHelper();
                }
            }
        }
        return apmHelper;
    }

    private void onUpdateSLS() {
        Credentials credentials = new Credentials();
        credentials.accessKeyId = "your access key id";
        credentials.accessKeySecret = "your access key secret";
        credentials.securityToken="your access security token";
        credentials.endpoint = "your endpoint";
        credentials.project = "your project";
        SLSAndroid.setCredentials(credentials);
    }

    public void init(Context context) {

        try {
            /** 1 开启  0 关闭 */
            if(PackConfig.apmConfig == 1){
                Debug.d("APM","APM init PackConfig.END_POINT = "+PackConfig.END_POINT);
                final Credentials credentials = new Credentials();
                credentials.instanceId = PackConfig.PLUGIN_APP_ID; //阿里云日志服务的实例ID
                credentials.endpoint = PackConfig.END_POINT; //阿里云日志所在区域的公网Endpoint
                credentials.project = PackConfig.PLUGIN_LOG_PROJECT; //阿里云日志服务的Project
                credentials.accessKeyId = PackConfig.ACCESS_KEY_ID;  //阿里云账号AccessKey
                credentials.accessKeySecret = PackConfig.ACCESS_KEY_SECRET; //阿里云账号AccessKeySecret

                SLSAndroid.setLogLevel(Log.DEBUG); //设置阿里云日志SDK内部的log等级
                // Sets the device id read through UuidStorage before initialize. updateUtdid can
                // replace it later.
                SLSAndroid.setUtdid(context, UuidStorage.readFromSharedPreferences(context));
                SLSAndroid.initialize(context, credentials,
                        new SLSAndroid.OptionConfiguration() {
                            @Override
                            public void onConfiguration(Configuration config) {
                                //设置阿里云日志是否打开自动采集崩溃信息的功能
                                config.enableCrashReporter = true;
                                //设置阿里云是否打开MainThreadBlock的检测功能
                                config.enableBlockDetection = true;
                                Debug.d("APM","APM init success ");
                            }
                        });
            }

        } catch (Exception e) {
            // Any exception during setup is logged as a warning and swallowed, so the app carries
            // on without APM.
            Debug.w("APM", "Init Exception");
            Debug.w(e);
        }
    }


    public void setUserTag(UserInfo userInfo){
        SLSAndroid.setUserInfo(userInfo);
    }


    /**
     * Replaces the device id given to SLSAndroid at init with the caller's value.
     */
    public void updateUtdid(Context context,String utdid){
        Debug.d("SLSAndroid updateUtdid: "+utdid);
        SLSAndroid.setUtdid(context,utdid);
    }




}
