/*
 * Opens the app's market page, with a toast when no market app exists, and keeps one process-wide
 * click throttle.
 */
package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

public class AppUtils {
    /**
     * Static, so one window covers every caller; 0 means no call has been let through yet.
     */
    private static long lastClickTime = 0;

    /**
     * Opens this app's page in the installed app market.
     */
    public static void rateApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MessageUtil.show("没有找到应用市场", activity);
        }
    }

    /**
     * Double-tap guard: true for a call within a second of the last call that was let through.
     */
    public static boolean isClickBlocked() {
        long now = SystemClock.elapsedRealtime();
        // Example: after a call let through at 5000 ms, a call at 5600 is blocked and leaves the
        // time unchanged, and a call at 6000 passes.
        if (lastClickTime != 0 && now - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
