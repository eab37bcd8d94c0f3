/*
 * Posts the notification that an alarm's intent carries, at the moment the alarm fires.
 */
package com.eldalin.kidsMath;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarms that registerNotifications schedules and posts each one's notification
 * under its id.
 */
public class NotificationPublisher extends BroadcastReceiver
{
    /**
     * The extra keys that whoever builds the alarm intent must use.
     */
    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // An intent with no id extra posts under 0, and posting under an id that is already
        // showing replaces that notification.
        notificationManager.notify(intent.getIntExtra(NOTIFICATION_ID, 0), notification);
    }
}
