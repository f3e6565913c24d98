/*
 * Posts a progress notification under the fixed id 2, so each call replaces the one shown before.
 * On Android O and later it first creates the low-importance channel if the NotificationManager
 * lacks it; older versions build without a channel. When an Intent is given, tapping opens it as
 * an activity and dismisses the notification.
 */
package com.fenterex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.fenterex.crypto.NativeBridge;

public class NotificationHelper extends ContextWrapper {
    /**
     * Channel id and name are decoded at runtime; the id must stay the same across calls for
     * getNotificationChannel to find the existing channel.
     */
    public static final String CHANNEL_ID = NativeBridge.decode(new byte[]{}, new byte[]{});
    public static final String CHANNEL_NAME = NativeBridge.decode(new byte[]{}, new byte[]{});

    public void sendNotification(String message, String message2, int progress, Intent intent) {
        Notification result;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = getNotificationManager().getNotificationChannel(CHANNEL_ID);
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                getNotificationManager().createNotificationChannel(notificationChannel);
            }
            // progress is read against a maximum of 100, and the false passed to setProgress makes
            // the bar determinate.
            builder = new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle(message)
                    .setContentText(message2)
                    .setSmallIcon(getApplicationInfo().icon)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), getApplicationInfo().icon))
                    .setProgress(100, progress, false)
                    .setNumber(1)
                    .setAutoCancel(intent != null);
            if (intent != null) {
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes
                // its extras on each call; Android 12 and later require FLAG_IMMUTABLE or
                // FLAG_MUTABLE.
                builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            }
        } else {
            builder = new Notification.Builder(this)
                    .setContentTitle(message)
                    .setContentText(message2)
                    .setSmallIcon(getApplicationInfo().icon)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), getApplicationInfo().icon))
                    .setProgress(100, progress, false)
                    .setAutoCancel(intent != null);
            if (intent != null) {
                builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
        result = builder.build();
        getNotificationManager().notify(2, result);
    }

    private NotificationManager notificationManager;

    public NotificationHelper(Context base) {
        super(base);
    }

    private NotificationManager getNotificationManager() {
        // The manager is looked up once by a decoded service name and then cached.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NativeBridge.decode(new byte[]{}, new byte[]{}));
        }
        return notificationManager;
    }


}
