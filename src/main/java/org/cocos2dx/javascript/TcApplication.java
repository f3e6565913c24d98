package org.cocos2dx.javascript;

import android.util.Log;

import com.galvolin.engine.GalvolinApplication;

/**
 * The log line is written before GalvolinApplication.onCreate runs.
 */
public class TcApplication extends GalvolinApplication {

    @Override
    public void onCreate() {
        Log.d("GaveGameSDK", "DemoApplication onCreate");
        super.onCreate();
    }
}
