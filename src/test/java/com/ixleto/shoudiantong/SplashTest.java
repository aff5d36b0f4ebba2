/*
 * Covers MySplashTTActivity's privacy dialog and permission flow, reading results from the
 * shoudian preferences the splash writes. Agreeing stores privacy_accepted, counts the launch and
 * requests phone state and camera with code 1024; declining finishes the splash. Denied
 * permissions have their request times stored and are not asked for again within 24 hours. With no
 * splash ad to show, the splash opens FlashLightActivity once the looper runs.
 */
package com.ixleto.shoudiantong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Order matters: assertArrayEquals compares the arrays position by position.
     */
    private static final String[] BOTH = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, and this is the same file name the splash writes to.
        return RuntimeEnvironment.getApplication().getSharedPreferences("shoudian", 0);
    }

    private MySplashTTActivity launch() {
        return Robolectric.buildActivity(MySplashTTActivity.class).setup().get();
    }

    private void press(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Also checks that the dialog appeared; if there is no dialog at all, the call throws
        // instead.
        assertTrue(dialog.isShowing());
        ((Button) dialog.findViewById(buttonId)).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void privacyAgreeIsStoredAndGoesOnDeclineLeaves() {
        MySplashTTActivity declined = launch();
        press(R.id.privacy_negative);
        assertTrue(declined.isFinishing());
        assertFalse(prefs().getBoolean("privacy_accepted", false));

        MySplashTTActivity splash = launch();
        press(R.id.privacy_positive);
        assertTrue(prefs().getBoolean("privacy_accepted", false));
        assertEquals(1, prefs().getInt("launch_count", 0));
        assertEquals(1024, shadowOf(splash).getLastRequestedPermission().requestCode);

        // Accepted once, a later launch shows no dialog.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedPermissionsWaitADayThenSplashOpensMainScreen() {
        MySplashTTActivity splash = launch();
        press(R.id.privacy_positive);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(BOTH, request.requestedPermissions);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        splash.onRequestPermissionsResult(1024, BOTH, denied);
        // Both request times are stored on denial, and the 24-hour rule below is measured from
        // them.
        assertTrue(prefs().getLong("phone_request_time", 0) > 0);
        assertTrue(prefs().getLong("camera_request_time", 0) > 0);
        // The splash ad has none to show, so the main screen opens.
        TestDevice.idle(0);
        assertEquals(FlashLightActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Within 24 hours nothing is asked again.
        MySplashTTActivity second = launch();
        assertNull(shadowOf(second).getLastRequestedPermission());
        TestDevice.idle(0);
        assertTrue(second.isFinishing());

        // A day later the phone state permission is asked again.
        prefs().edit().putLong("phone_request_time", System.currentTimeMillis() - 24 * 60 * 60 * 1000L).apply();
        MySplashTTActivity third = launch();
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE},
                shadowOf(third).getLastRequestedPermission().requestedPermissions);
    }
}
