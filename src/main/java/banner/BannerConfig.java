/*
 * Holds the fixed choice of which banner SDK is tried first.
 */
package banner;

public class BannerConfig {

    /**
     * The bytedance banner loads first; FallbackBanner serves when it has no ad.
     */
    public static boolean preferPangle() {
        return true;
    }
}
