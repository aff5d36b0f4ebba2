// Stand-in for the com.qq.e ad SDK, which no registry here serves: only the members this app calls.
// No ad network is reached: loadAD() answers onNoAD on the main thread, as the network does for the
// app's placeholder ids.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    public static final int NO_AD = 5004;
    private final String placementId;
    private final UnifiedBannerADListener listener;
    private boolean destroyed = false;

    public UnifiedBannerView(Activity activity, String placementId, UnifiedBannerADListener listener) {
        super(activity);
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) {
                listener.onNoAD(new AdError(NO_AD, "no ad for " + placementId));
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
