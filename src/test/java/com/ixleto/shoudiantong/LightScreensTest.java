/*
 * Drives the colour, emergency, police and SOS screens, each reached by clicking its button on
 * FlashLightActivity and then building the started activity from the captured intent. Timing is
 * checked by advancing the main looper through TestDevice.idle, so lamp swaps and torch blinks
 * happen only when a test idles. The SOS test also uses TestDevice's back camera to read the torch
 * and measures blink lengths in 100 ms steps. Pausing a blinking screen must freeze its images or
 * torch.
 */
package com.ixleto.shoudiantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraManager;
import android.widget.ImageView;

import com.ixleto.shoudiantong.ui.ColorActivity;
import com.ixleto.shoudiantong.ui.EmergencyActivity;
import com.ixleto.shoudiantong.ui.PoliceActivity;
import com.ixleto.shoudiantong.ui.SosActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LightScreensTest {

    /**
     * Gives the drawable resource id that Robolectric recorded when the drawable was loaded, so
     * the assertions compare R.drawable ids rather than Drawable objects.
     */
    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** Opens the screen behind a main-screen button the way the app does. */
    private static <T extends Activity> ActivityController<T> open(int buttonId, Class<T> screen) {
        // Builds a fresh main screen on every call, fully through setup, so each test starts from
        // its own launch.
        FlashLightActivity main = Robolectric.buildActivity(FlashLightActivity.class).setup().get();
        main.findViewById(buttonId).performClick();
        // The click only records the intent, and this call also consumes it; nothing runs until
        // the activity is built from it below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails early, showing both class names, if the button opens a different screen; if no
        // intent was recorded, the null intent throws here instead.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Returns the controller rather than the activity, so callers can drive pause and other
        // lifecycle steps themselves.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    @Test
    public void colourButtonsSetTheBackgroundAndCloseFinishes() {
        ColorActivity activity = open(R.id.btn_color, ColorActivity.class).get();
        activity.findViewById(R.id.red_color).performClick();
        assertEquals(R.drawable.back_red, resId(activity.findViewById(R.id.color_layout).getBackground()));
        activity.findViewById(R.id.blue_color).performClick();
        assertEquals(R.drawable.back_blue, resId(activity.findViewById(R.id.color_layout).getBackground()));
        activity.findViewById(R.id.orange_color).performClick();
        assertEquals(R.drawable.back_orange, resId(activity.findViewById(R.id.color_layout).getBackground()));
        // A screenBrightness of 1.0 is full brightness in WindowManager.LayoutParams; it is
        // compared with zero tolerance.
        assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);
        activity.findViewById(R.id.light_back).performClick();
        assertTrue(activity.isFinishing());
    }

    private static void assertLamps(Activity activity, int left, int right, int leftImage, int rightImage) {
        assertEquals(leftImage, resId(((ImageView) activity.findViewById(left)).getDrawable()));
        assertEquals(rightImage, resId(((ImageView) activity.findViewById(right)).getDrawable()));
    }

    @Test
    public void emergencyLampsSwapEachSecondAndStopWhenPaused() {
        ActivityController<EmergencyActivity> controller = open(R.id.btn_emergency, EmergencyActivity.class);
        EmergencyActivity activity = controller.get();
        // One second after setup the first swap is expected: redleft on the left and redright2 on
        // the right.
        TestDevice.idle(1000);
        assertLamps(activity, R.id.left_image, R.id.right_image, R.drawable.redleft, R.drawable.redright2);
        TestDevice.idle(1000);
        assertLamps(activity, R.id.left_image, R.id.right_image, R.drawable.redright2, R.drawable.redleft);
        // Pausing must cancel the pending swaps: three idle seconds would otherwise mean three
        // more swaps, an odd number that leaves the images exchanged.
        controller.pause();
        TestDevice.idle(3000);
        assertLamps(activity, R.id.left_image, R.id.right_image, R.drawable.redright2, R.drawable.redleft);
    }

    @Test
    public void policeLampsAlternateRedAndBlueAndStopWhenPaused() {
        ActivityController<PoliceActivity> controller = open(R.id.btn_police, PoliceActivity.class);
        PoliceActivity activity = controller.get();
        // The police lamps switch every half second, twice as often as the emergency lamps.
        TestDevice.idle(500);
        assertLamps(activity, R.id.police_left, R.id.police_right, R.drawable.police_red, R.drawable.police_blue);
        TestDevice.idle(500);
        assertLamps(activity, R.id.police_left, R.id.police_right, R.drawable.police_blue, R.drawable.police_red);
        assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);
        controller.pause();
        TestDevice.idle(2000);
        assertLamps(activity, R.id.police_left, R.id.police_right, R.drawable.police_blue, R.drawable.police_red);
        activity.findViewById(R.id.police_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Idles in 100 ms steps until the torch changes, and returns how many steps it took. */
    private static int stepsUntilChange(CameraManager cameras) {
        // Takes the state on entry, then counts whole 100 ms steps until it differs. A result of 3
        // means the change was first seen after 300 ms, so the true length is rounded up to a
        // step.
        boolean state = TestDevice.torchOn(cameras);
        int steps = 0;
        // Loops without a limit, so call it only while the screen is blinking.
        while (TestDevice.torchOn(cameras) == state) {
            TestDevice.idle(100);
            steps++;
        }
        return steps;
    }

    @Test
    public void sosBlinksThreeShortThreeLongThreeShortAndReturnsOk() {
        // Adds the back camera with its torch off before any screen is built; the returned manager
        // is used only to read the torch.
        CameraManager cameras = TestDevice.addBackCamera();
        FlashLightActivity main = Robolectric.buildActivity(FlashLightActivity.class).setup().get();
        main.findViewById(R.id.btn_sos).performClick();
        // The SOS button starts the screen for a result, so it is read from the for-result queue;
        // request code 0 is what the main screen sends.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        ActivityController<SosActivity> controller = Robolectric.buildActivity(SosActivity.class, started.intent).setup();
        SosActivity sos = controller.get();

        // At 50 ms the first flash is on and the background shows forsos4darkgray.
        TestDevice.idle(50);
        assertTrue(TestDevice.torchOn(cameras));
        assertEquals(R.drawable.forsos4darkgray, resId(sos.findViewById(R.id.sos_layout).getBackground()));
        // By 350 ms the torch is off again and the background has moved to forsos5.
        TestDevice.idle(300);
        assertFalse(TestDevice.torchOn(cameras));
        assertEquals(R.drawable.forsos5, resId(sos.findViewById(R.id.sos_layout).getBackground()));
        // Waits for the off gap to end, so the recorded run below starts at the second flash
        // turning on.
        stepsUntilChange(cameras);
        // From the second flash of the cycle on, in 100 ms steps: flash, gap, flash, gap ... so the
        // flashes are short, short, long, long, long, short, short, short.
        int[] steps = new int[16];
        for (int i = 0; i < steps.length; i++) {
            steps[i] = stepsUntilChange(cameras);
        }
        // Even positions are flash lengths and odd positions are the gaps after them, in 100 ms
        // steps. Short flashes are 3 and long flashes 9. Gaps are 3 inside a letter and 9 between
        // letters, and the final 21 is the pause after the last short flash before the cycle
        // repeats.
        assertEquals("[3, 3, 3, 9, 9, 3, 9, 3, 9, 9, 3, 3, 3, 3, 3, 21]", Arrays.toString(steps));

        // Leaving with the home key stops the blinking; coming back starts it again.
        controller.pause().stop();
        // Whatever state the torch had at stop must hold for the next 3 seconds, 30 steps of 100
        // ms.
        boolean lit = TestDevice.torchOn(cameras);
        for (int i = 0; i < 30; i++) {
            TestDevice.idle(100);
            assertEquals(lit, TestDevice.torchOn(cameras));
        }
        // restart then resume runs onRestart, onStart and onResume, the path back from the home
        // screen. The next stepsUntilChange proves blinking started again, because otherwise it
        // would never return.
        controller.restart().resume();
        stepsUntilChange(cameras);

        // Closing with the torch on returns RESULT_OK, and the main screen puts its own state back.
        while (!TestDevice.torchOn(cameras)) {
            TestDevice.idle(100);
        }
        sos.findViewById(R.id.sos_back).performClick();
        assertTrue(sos.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sos).getResultCode());
        // Delivers the SOS result to the main screen by hand, because Robolectric records results
        // but does not return them. The torch going off afterwards is the main screen's reaction.
        shadowOf(main).receiveResult(started.intent, shadowOf(sos).getResultCode(), shadowOf(sos).getResultIntent());
        assertFalse(TestDevice.torchOn(cameras));
    }
}
