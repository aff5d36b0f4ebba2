/*
 * Opens SettingsActivity from the main screen's settings row before each test and checks its
 * controls: the brightness slider, the switches, the notification shortcut, personalisation,
 * feedback, rating and the user clause. The click helper both performs a click and takes the next
 * started intent, so a null return means the click started nothing. Switch states are read from
 * the drawable resource behind each toggle's background, open_selected or close_selected.
 */
package com.ixleto.shoudiantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ixleto.shoudiantong.ad.AdSdkManager;
import com.ixleto.shoudiantong.ui.SettingsActivity;
import com.ixleto.shoudiantong.ui.UserClauseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private SettingsActivity settings;

    @Before
    public void openFromMainScreen() {
        FlashLightActivity main = Robolectric.buildActivity(FlashLightActivity.class).setup().get();
        main.findViewById(R.id.settings_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    private int background(int id) {
        return shadowOf(settings.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private Intent click(int id) {
        settings.findViewById(id).performClick();
        // Also consumes the intent, so a second call after one click returns null unless that
        // click started something new.
        return shadowOf(settings).getNextStartedActivity();
    }

    /**
     * Checks that the intent targets cls before building it, giving a clear failure if a row opens
     * the wrong screen.
     */
    private <T extends android.app.Activity> T build(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void sliderSetsSystemBrightnessAndShowsPercent() throws Exception {
        ((SeekBar) settings.findViewById(R.id.seekBar1)).setProgress(40);
        assertEquals("40%", ((TextView) settings.findViewById(R.id.brightness_text)).getText().toString());
        // 102 is 40 percent of the 0 to 255 system range.
        assertEquals(102, Settings.System.getInt(settings.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

        // Without write-settings access the slider writes nothing, and the screen stays up.
        shadowOf(settings.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), settings.getOpPackageName(), AppOpsManager.MODE_ERRORED);
        ((SeekBar) settings.findViewById(R.id.seekBar1)).setProgress(80);
        // The value stays at the earlier 102 rather than the 204 that 80 percent would give.
        assertEquals(102, Settings.System.getInt(settings.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void switchesFlipTheirImageAndTheSettingTheMainScreenReads() {
        // Defaults before any click: flash_toggle is on and flash_mode_toggle is off.
        assertEquals(R.drawable.open_selected, background(R.id.flash_toggle));
        assertEquals(R.drawable.close_selected, background(R.id.flash_mode_toggle));
        settings.findViewById(R.id.flash_toggle).performClick();
        settings.findViewById(R.id.flash_mode_toggle).performClick();
        assertEquals(R.drawable.close_selected, background(R.id.flash_toggle));
        assertEquals(R.drawable.open_selected, background(R.id.flash_mode_toggle));
        // FlashLightActivity.settings is static, so the values read here are the ones the main
        // screen uses. flash_toggle maps to auto start and flash_mode_toggle to shake.
        assertFalse(FlashLightActivity.settings.isAutoStart());
        assertTrue(FlashLightActivity.settings.isShakeEnabled());
    }

    @Test
    public void notificationSwitchPostsAndRemovesTheShortcut() {
        NotificationManager manager = settings.getSystemService(NotificationManager.class);
        settings.findViewById(R.id.notification_toggle).performClick();
        // get(0) throws if nothing was posted, so this line also checks that the click posted a
        // notification.
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        // FLAG_ONGOING_EVENT makes the notification one the user cannot swipe away.
        assertTrue((posted.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(FlashLightActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        // Turning the shortcut on hides panel_options; turning it off shows extra_panel, which is
        // a different view.
        assertEquals(View.GONE, settings.findViewById(R.id.panel_options).getVisibility());
        assertEquals(R.drawable.open_selected, background(R.id.notification_toggle));

        settings.findViewById(R.id.notification_toggle).performClick();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.extra_panel).getVisibility());
    }

    @Test
    public void personalisationSwitchIsRememberedAndHandedToTheAdSdk() {
        // The about_layout row is the one that opens GeXingHuaActivity.
        GeXingHuaActivity screen = build(GeXingHuaActivity.class, click(R.id.about_layout));
        screen.findViewById(R.id.personalized_toggle).performClick();
        // A second instance, built without an intent, must show the switch as off, so the choice
        // is stored rather than held by the first activity.
        GeXingHuaActivity again = Robolectric.buildActivity(GeXingHuaActivity.class).setup().get();
        assertEquals(R.drawable.close_selected,
                shadowOf(again.findViewById(R.id.personalized_toggle).getBackground()).getCreatedFromResId());
        // Init runs after the switch is turned off, so the config it passes to TTAdSdk, which
        // getConfig then returns, must carry the stored choice.
        AdSdkManager.init(RuntimeEnvironment.getApplication());
        assertFalse(TTAdSdk.getConfig().isPersonalized());
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsFilledText() {
        FeedbackActivity feedback = build(FeedbackActivity.class, click(R.id.feedback_layout));
        feedback.findViewById(R.id.feedback_send).performClick();
        // Empty text gives the feedback_empty toast and starts nothing.
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).getNextStartedActivity());

        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("灯很亮");
        feedback.findViewById(R.id.feedback_send).performClick();
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        // The send intent is wrapped in a chooser, and the typed text travels unchanged as
        // EXTRA_TEXT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("灯很亮", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheMarketPage() {
        Intent market = click(R.id.score_app);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.ixleto.shoudiantong", market.getDataString());
    }

    @Test
    public void userClauseOpensOnceForTwoQuickTaps() {
        // The second tap comes with no looper time passing, so the guard must hold even at zero
        // elapsed time.
        Intent clause = click(R.id.user_clause);
        assertNull(click(R.id.user_clause));
        build(UserClauseActivity.class, clause);
    }
}
