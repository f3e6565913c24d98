package com.fenterex.lib.ad.analytics;

import android.app.Application;
import android.content.Context;

class AdDelegate {

    abstract static class IA {
        Application application;

        public void init(Application app) {
            application = app;
        }

        public abstract boolean canShow(Context context, int entryPoint);

        public abstract boolean isAllowed(Context context, int entryPoint);
    }
}
