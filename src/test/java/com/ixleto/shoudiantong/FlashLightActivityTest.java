/*
 * Robolectric tests for FlashLightActivity, run against a back camera that TestDevice adds and the
 * same shoudian settings file the activity reads. They cover the torch button, the camera-busy
 * dialog, auto-start, shake toggling, the brightness bar, the double-back exit and the ad retry
 * counts, reading private fields through reflection. Timers the activity measures on the wall
 * clock need real sleeps, while posted work needs main-looper idling; swapping one for the other
 * breaks the timing tests.
 */
package com.ixleto.shoudiantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class FlashLightActivityTest {
    private CameraManager cameras;
    private AppSettings settings;

    @Before
    public void setUp() {
        // Each test gets a fresh back camera, and its CameraManager is kept so the torch state can
        // be read.
        cameras = TestDevice.addBackCamera();
        settings = new AppSettings(RuntimeEnvironment.getApplication(), "shoudian");
    }

    private FlashLightActivity launch() {
        return Robolectric.buildActivity(FlashLightActivity.class).setup().get();
    }

    /**
     * Throws a checked exception through code that cannot declare it. The cast to E is erased, so
     * nothing is checked at runtime, and with E as RuntimeException the caller needs no throws
     * clause.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Exception> void throwAs(Exception e) throws E {
        throw (E) e;
    }

    @Test
    public void torchButtonTurnsTheBackTorchOnAndOff() {
        FlashLightActivity activity = launch();
        activity.findViewById(R.id.control_iv).performClick();
        assertTrue(TestDevice.torchOn(cameras));
        activity.findViewById(R.id.control_iv).performClick();
        assertFalse(TestDevice.torchOn(cameras));
    }

    @Test
    public void cameraFailureShowsTheBusyDialogWhoseButtonLeaves() {
        FlashLightActivity activity = launch();
        // From here on, every torch mode change throws CAMERA_IN_USE, so the click's attempt to
        // switch the torch fails.
        cameras.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                // What the camera service answers while another app holds the camera.
                FlashLightActivityTest.<RuntimeException>throwAs(
                        new CameraAccessException(CameraAccessException.CAMERA_IN_USE));
            }
        }, null);
        activity.findViewById(R.id.control_iv).performClick();
        assertFalse(activity.lightOn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work before the check.
        TestDevice.idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoLightComesOnAtFirstFocusOnlyWhenSet() throws Exception {
        // Written before launch, because the activity acts on it when its window first gets focus.
        settings.setAutoStart(false);
        FlashLightActivity off = launch();
        off.onWindowFocusChanged(true);
        assertFalse(off.lightOn);

        settings.setAutoStart(true);
        FlashLightActivity activity = launch();
        activity.onWindowFocusChanged(true);
        assertTrue(activity.lightOn);
        // The torch is switched by an AsyncTask that sleeps 200 ms first.
        for (int i = 0; i < 100 && !TestDevice.torchOn(cameras); i++) {
            Thread.sleep(50);
            TestDevice.idle(0);
        }
        assertTrue(TestDevice.torchOn(cameras));
    }

    @Test
    public void shakeTogglesTheLightWhenSetOncePerCooldown() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Added before launch, so the activity finds an accelerometer to listen to.
        shadowOf(sensors).addSensor(accelerometer);
        FlashLightActivity activity = launch();
        // This vector's length is about 31.4 m/s², roughly three times gravity.
        Runnable shake = () -> shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {30f, 8f, 5f}).build());

        shake.run();
        assertFalse(TestDevice.torchOn(cameras));

        // Set after launch and still obeyed, so the setting is read for each event.
        settings.setShakeEnabled(true);
        shake.run();
        assertTrue(TestDevice.torchOn(cameras));
        // Events are read at most every 70 ms (wall clock); the cooldown lasts 1 s (main looper).
        Thread.sleep(80);
        shake.run();
        // Still on, because this shake falls inside the cooldown.
        assertTrue(activity.lightOn);
        TestDevice.idle(1000);
        Thread.sleep(80);
        shake.run();
        assertFalse(TestDevice.torchOn(cameras));
        // A phone lying still does not toggle it.
        TestDevice.idle(1000);
        Thread.sleep(80);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, 9.8f}).build());
        // A length of 9.8, gravity alone, leaves the light off.
        assertFalse(activity.lightOn);
    }

    @Test
    public void brightnessBarSetsTheWindowAndIsRemembered() {
        FlashLightActivity activity = launch();
        ((SeekBar) activity.findViewById(R.id.brightnessbar)).setProgress(45);
        // Progress 45 on the bar maps to 0.45 window brightness.
        assertEquals(0.45f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        FlashLightActivity next = launch();
        // A new launch restores both values from the stored brightness.
        assertEquals(45, ((SeekBar) next.findViewById(R.id.brightnessbar)).getProgress());
        assertEquals(0.45f, next.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesWithTheLightOff() throws Exception {
        FlashLightActivity activity = launch();
        // The torch is switched on first, so the final assert shows that leaving turns it off.
        activity.findViewById(R.id.control_iv).performClick();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("再按一次退出手电筒", ShadowToast.getTextOfLatestToast());
        // The 2 s window runs on the wall clock.
        Thread.sleep(2100);
        // Past the window, this press only starts a new one, as the first press did.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(TestDevice.torchOn(cameras));
    }

    /**
     * Reads a private int field by name. A renamed field fails at runtime with
     * NoSuchFieldException, not at compile time.
     */
    private static int intField(FlashLightActivity activity, String name) throws Exception {
        Field field = FlashLightActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(activity);
    }

    @Test
    public void noAdBannerRetriesTwiceThenFallsBackAndInterstitialRetriesTwice() throws Exception {
        // No launch counted yet: no interstitial, and this launch is counted.
        FlashLightActivity first = launch();
        TestDevice.idle(0);
        // No interstitial retries: with no counted launch, the interstitial is never requested.
        assertEquals(0, intField(first, "adRetryCount"));
        assertEquals(1, settings.getLaunchCount());

        FlashLightActivity activity = launch();
        RelativeLayout container = activity.findViewById(R.id.ad_container);
        // With the count at 1, the interstitial is allowed; with no ad available, both the banner
        // and the interstitial stop after two retries.
        TestDevice.idle(0);
        assertEquals(2, intField(activity, "bannerRetryCount"));
        assertEquals(2, intField(activity, "adRetryCount"));
        Field fallback = FlashLightActivity.class.getDeclaredField("fallbackBanner");
        fallback.setAccessible(true);
        // Once the banner's retries ran out, the fallback banner was created. The container ends
        // empty, which matches FallbackBanner clearing it when no ad comes.
        assertNotNull(fallback.get(activity));
        assertEquals(0, container.getChildCount());
    }
}
