/*
 * Wraps one UnifiedBannerView. load() creates it, makes it the container's only child and requests
 * an ad; destroy() releases it. When no ad comes, the listener empties the container, so no blank
 * banner stays on screen.
 */
package banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * The banner of the second ad SDK, shown in the given container.
 */
public class FallbackBanner {
    private final Activity activity;
    private final String placementId;
    private final ViewGroup container;
    private UnifiedBannerView bannerView;

    public FallbackBanner(Activity activity, String placementId, ViewGroup container) {
        this.activity = activity;
        this.placementId = placementId;
        this.container = container;
    }

    public void load() {
        bannerView = new UnifiedBannerView(activity, placementId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                container.removeAllViews();
            }
        });
        // Clears whatever the container held, such as an earlier banner, so the new view is its
        // sole child.
        container.removeAllViews();
        container.addView(bannerView);
        bannerView.loadAD();
    }

    public void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }
}
