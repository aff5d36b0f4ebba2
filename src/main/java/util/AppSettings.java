/*
 * Wraps one private SharedPreferences file with typed getters and setters, one key each. It is
 * used directly by the ad setup and the settings screen, and extended by PreferenceStore. Getters
 * return a default when a key was never written; setters use apply(), so reads see a new value at
 * once.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the SharedPreferences file of the given name.
 */
public class AppSettings {
    protected final SharedPreferences prefs;

    public AppSettings(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * True until DateGate.check() has stored the first launch's date.
     */
    public boolean shouldCheck() {
        // 0 doubles as "not stored", since any real date that DateGate stores is a positive
        // yyyymmdd number.
        return getFirstLaunchDate() == 0;
    }

    public int getFirstLaunchDate() {
        return prefs.getInt("first_launch_date", 0);
    }

    public void setFirstLaunchDate(int date) {
        prefs.edit().putInt("first_launch_date", date).apply();
    }

    /**
     * Window brightness from 0 to 1; the default, -1, follows the system setting.
     */
    public float getBrightness() {
        // -1 equals WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, so the stored value can
        // be put on a window as it is.
        return prefs.getFloat("brightness", -1f);
    }

    public void setBrightness(float brightness) {
        prefs.edit().putFloat("brightness", brightness).apply();
    }

    public int getLaunchCount() {
        return prefs.getInt("launch_count", 0);
    }

    public void setLaunchCount(int count) {
        prefs.edit().putInt("launch_count", count).apply();
    }

    /**
     * Light on by itself when the main screen first gets focus.
     */
    public boolean isAutoStart() {
        // Stored under flash_enabled and on by default, so a new install lights up at first focus.
        return prefs.getBoolean("flash_enabled", true);
    }

    public void setAutoStart(boolean enabled) {
        prefs.edit().putBoolean("flash_enabled", enabled).apply();
    }

    /**
     * Shake to toggle the light.
     */
    public boolean isShakeEnabled() {
        return prefs.getBoolean("flash_mode_enabled", false);
    }

    public void setShakeEnabled(boolean enabled) {
        prefs.edit().putBoolean("flash_mode_enabled", enabled).apply();
    }

    /**
     * Personalised ad recommendations, handed to the ad SDK when it is set up.
     */
    public boolean isPersonalized() {
        return prefs.getBoolean("personalized", true);
    }

    public void setPersonalized(boolean personalized) {
        prefs.edit().putBoolean("personalized", personalized).apply();
    }
}
