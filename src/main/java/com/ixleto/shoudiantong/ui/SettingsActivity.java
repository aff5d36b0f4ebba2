/*
 * Runs the flashlight's settings screen. A seek bar writes the system screen brightness. Two
 * toggles read and flip the auto-start and shake flags held in FlashLightActivity.settings, and a
 * third switches the notification through NotificationHelper while showing or hiding two panels.
 * The remaining rows open the about, feedback, rating and user-clause screens. All wiring happens
 * once in onCreate, and each toggle changes its icon and its stored flag in the same click
 * handler, so the two stay in step.
 */
package com.ixleto.shoudiantong.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixleto.shoudiantong.FeedbackActivity;
import com.ixleto.shoudiantong.FlashLightActivity;
import com.ixleto.shoudiantong.GeXingHuaActivity;
import com.ixleto.shoudiantong.R;

import util.AppUtils;
import util.NotificationHelper;

public class SettingsActivity extends Activity {

    private ImageView notificationToggle;
    private ImageView autoStartToggle;
    private ImageView closeButton;
    private ImageView shakeToggle;
    private RelativeLayout aboutLayout;
    private RelativeLayout feedbackLayout;
    private LinearLayout optionsPanel;
    private RelativeLayout extraPanel;
    private TextView brightnessText;
    private SeekBar brightnessSeekBar;
    /**
     * Kept from onCreate so the brightness listener can write system settings without fetching the
     * resolver on each change.
     */
    private ContentResolver resolver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_settings);
        brightnessText = findViewById(R.id.brightness_text);
        brightnessSeekBar = findViewById(R.id.seekBar1);
        extraPanel = findViewById(R.id.extra_panel);
        optionsPanel = findViewById(R.id.panel_options);
        notificationToggle = findViewById(R.id.notification_toggle);
        resolver = getContentResolver();
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps the 0-100 percentage to the system's 0-255 brightness range
                int result = progress * 255 / 100;
                // The label shows the raw progress, while the system gets the scaled result; for
                // example, progress 50 gives 50 * 255 / 100 = 127 after integer division.
                brightnessText.setText(progress + "%");
                // Writing system settings needs the write-settings permission granted; without it
                // the label still updates but the system brightness stays unchanged.
                if (Settings.System.canWrite(SettingsActivity.this)) {
                    Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, result);
                }
            }
        });
        closeButton = findViewById(R.id.settings_back);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        autoStartToggle = findViewById(R.id.flash_toggle);
        // The icon starts from the stored flag: close_selected when auto-start is off,
        // open_selected when it is on.
        if(!FlashLightActivity.settings.isAutoStart()) {
            autoStartToggle.setBackgroundResource(R.drawable.close_selected);
        } else {
            autoStartToggle.setBackgroundResource(R.drawable.open_selected);
        }
        autoStartToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is read again at click time rather than cached, so each click flips
                // whatever value is currently stored.
                if(!FlashLightActivity.settings.isAutoStart()) {
                    autoStartToggle.setBackgroundResource(R.drawable.open_selected);
                    FlashLightActivity.settings.setAutoStart(true);
                } else {
                    autoStartToggle.setBackgroundResource(R.drawable.close_selected);
                    FlashLightActivity.settings.setAutoStart(false);
                }
            }
        });
        shakeToggle = findViewById(R.id.flash_mode_toggle);
        // This follows the auto-start toggle's pattern: the icon is set from the stored flag,
        // and each click flips both.
        if(!FlashLightActivity.settings.isShakeEnabled()) {
            shakeToggle.setBackgroundResource(R.drawable.close_selected);
        } else {
            shakeToggle.setBackgroundResource(R.drawable.open_selected);
        }
        shakeToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!FlashLightActivity.settings.isShakeEnabled()) {
                    shakeToggle.setBackgroundResource(R.drawable.open_selected);
                    FlashLightActivity.settings.setShakeEnabled(true);
                } else {
                    shakeToggle.setBackgroundResource(R.drawable.close_selected);
                    FlashLightActivity.settings.setShakeEnabled(false);
                }
            }
        });
        notificationToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Turning the notification on hides both panels, and turning it off shows them
                // again.
                if (!NotificationHelper.isEnabled(SettingsActivity.this)) {
                    optionsPanel.setVisibility(View.GONE);
                    extraPanel.setVisibility(View.GONE);
                    // The status is logged before enable runs, so it reports the state from before
                    // this click.
                    Log.i("dev01", "readStatus is " + NotificationHelper.readStatus(SettingsActivity.this));
                    notificationToggle.setBackgroundResource(R.drawable.open_selected);
                    NotificationHelper.enable(SettingsActivity.this);
                } else {
                    optionsPanel.setVisibility(View.VISIBLE);
                    extraPanel.setVisibility(View.VISIBLE);
                    notificationToggle.setBackgroundResource(R.drawable.close_selected);
                    NotificationHelper.disable(SettingsActivity.this);
                }
            }
        });
        aboutLayout = findViewById(R.id.about_layout);
        aboutLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, GeXingHuaActivity.class);
                startActivity(intent);
            }
        });
        feedbackLayout = findViewById(R.id.feedback_layout);
        feedbackLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, FeedbackActivity.class);
                startActivity(intent);
            }
        });
        TextView textView = findViewById(R.id.score_app);
        // The links are marked clickable, but the tap itself is handled by the click listener
        // below.
        textView.setLinksClickable(true);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.rateApp(SettingsActivity.this);
            }
        });
        TextView clause = findViewById(R.id.user_clause);
        clause.setLinksClickable(true);
        clause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When AppUtils reports the click as blocked, the tap is dropped and no clause
                // screen opens.
                if (AppUtils.isClickBlocked()) {
                    return;
                }
                Intent intent = new Intent(SettingsActivity.this, UserClauseActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        // Nothing is refreshed on return to this screen; the toggle icons keep the states set in
        // onCreate and by clicks.
        super.onResume();
    }
}
