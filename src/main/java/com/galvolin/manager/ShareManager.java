package com.galvolin.manager;

import android.app.Activity;
import android.graphics.Bitmap;

import com.galvolin.event.handler.ShareHandler;

import java.util.List;

public interface ShareManager {

    List<String> getEnabledPlatformNames();

    boolean isPlatformEnabled(String platformName);

    void requestShare(Activity activity, String platformName, ShareRequest shareRequest, ShareHandler shareHandler);

    public static class ShareRequest {
        private String message;
        private String appName;
        private String description;
        private String caption;
        private Bitmap pictureSource;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getAppName() {
            return appName;
        }

        public String getDescription() {
            return description;
        }

        public String getCaption() {
            return caption;
        }

        public Bitmap getPictureSource() {
            return pictureSource;
        }

        /**
         * The request handed from ShareManagerImpl to ShareActivity, which takes it and clears
         * the slot.
         */
        public static class Holder {
            public static ShareRequest pending;
        }
    }
}
