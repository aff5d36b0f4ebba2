/*
 * Posts, removes and looks up a single notification identified by NOTIFICATION_ID, whose tap
 * starts FlashLightActivity. enable() can run repeatedly: re-creating the channel does not
 * duplicate it, and notify with the same id replaces the posted notification. isEnabled tells
 * whether that notification is showing, while readStatus tells whether the app may post
 * notifications at all.
 */
package util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.ixleto.shoudiantong.FlashLightActivity;
import com.ixleto.shoudiantong.R;

/**
 * An ongoing notification that opens the flashlight with one tap.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "flashlight_shortcut";
    private static final int NOTIFICATION_ID = 1001;

    public static void enable(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification.Builder builder;
        // From Android 8, a notification needs a channel to be shown, so one is created first; low
        // importance means it makes no sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getString(R.string.app_name);
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = new Intent(context, FlashLightActivity.class);
        // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on; FLAG_UPDATE_CURRENT
        // refreshes an existing intent with request code 0 instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Ongoing, so the user cannot swipe it away; disable() removes it.
        Notification notification = builder.setSmallIcon(R.drawable.bt_flash_on)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_text))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    public static void disable(Context context) {
        context.getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
    }

    public static boolean isEnabled(Context context) {
        for (StatusBarNotification n : context.getSystemService(NotificationManager.class).getActiveNotifications()) {
            // Matches on id alone; getActiveNotifications lists only this app's notifications.
            if (n.getId() == NOTIFICATION_ID) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the system lets the app post notifications.
     */
    public static boolean readStatus(Context context) {
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }
}
