/*
 * Adds keys for the privacy answer and for the phone and camera permission results to the
 * AppSettings file it is opened on. Each setter writes through apply(), so the new value can be
 * read at once while the disk write finishes in the background.
 */
package com.ixleto.shoudiantong.support;

import android.content.Context;

import util.AppSettings;

/**
 * The splash screen's view of the app's preferences: the same file and launch count as AppSettings,
 * plus the privacy consent and the runtime permission answers.
 */
public class PreferenceStore extends AppSettings {

    public PreferenceStore(Context context, String name) {
        super(context, name);
    }

    public boolean isPrivacyAccepted() {
        // False until setPrivacyAccepted(true) runs, so a fresh install reads as not yet accepted.
        return prefs.getBoolean("privacy_accepted", false);
    }

    public void setPrivacyAccepted(boolean accepted) {
        prefs.edit().putBoolean("privacy_accepted", accepted).apply();
    }

    public void setPhonePermissionGranted(boolean granted) {
        prefs.edit().putBoolean("phone_permission_granted", granted).apply();
    }

    /**
     * When the phone state permission was last refused, 0 if never.
     */
    public long getPhoneRequestTime() {
        return prefs.getLong("phone_request_time", 0);
    }

    /**
     * Passing 0 makes getPhoneRequestTime read as if the permission had never been refused.
     */
    public void setPhoneRequestTime(long time) {
        prefs.edit().putLong("phone_request_time", time).apply();
    }

    public void setCameraPermissionGranted(boolean granted) {
        prefs.edit().putBoolean("camera_permission_granted", granted).apply();
    }

    /**
     * When the camera permission was last refused, 0 if never.
     */
    public long getCameraRequestTime() {
        return prefs.getLong("camera_request_time", 0);
    }

    public void setCameraRequestTime(long time) {
        prefs.edit().putLong("camera_request_time", time).apply();
    }
}
