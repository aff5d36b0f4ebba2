/*
 * Decides from the stored launch count whether an interstitial may show.
 */
package util;

public class AdPolicy {

    /**
     * Interstitials show once a launch has been counted, which the splash does only after the privacy
     * terms were accepted.
     */
    public static boolean allowInterstitial(AppSettings settings) {
        return settings.getLaunchCount() > 0;
    }
}
