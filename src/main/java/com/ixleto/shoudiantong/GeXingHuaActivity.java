/*
 * Draws the toggle from the stored personalized flag and flips the image and the flag together on
 * each tap. The stored flag, not the image, decides the new state: every tap reads it again before
 * choosing.
 */
package com.ixleto.shoudiantong;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import util.AppSettings;

/**
 * The personalised-recommendation switch. The choice is kept in the "shoudian" preferences and
 * handed to the ad SDK when AdSdkManager sets it up.
 */
public class GeXingHuaActivity extends Activity {
    private ImageView personalizedToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gexinghua);
        // Same file name that AdSdkManager.init reads. init reads the flag once, so a change here
        // reaches the ad SDK only at its next call.
        final AppSettings settings = new AppSettings(this, "shoudian");
        personalizedToggle = findViewById(R.id.personalized_toggle);
        personalizedToggle.setBackgroundResource(
                settings.isPersonalized() ? R.drawable.open_selected : R.drawable.close_selected);
        personalizedToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a stored true shows open_selected; a tap writes false and shows
                // close_selected.
                if (!settings.isPersonalized()) {
                    personalizedToggle.setBackgroundResource(R.drawable.open_selected);
                    settings.setPersonalized(true);
                } else {
                    personalizedToggle.setBackgroundResource(R.drawable.close_selected);
                    settings.setPersonalized(false);
                }
            }
        });
        ImageView closeButton = findViewById(R.id.gexinghua_back);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
