// Stand-in for the com.qq.e ad SDK, which no registry here serves: only the members this app calls.
// No ad network is reached: loadAD() answers onNoAD on the main thread, as the network does for the
// app's placeholder ids; such an ad is never valid, so show() does nothing.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    public static final int NO_AD = 5004;
    private final String placementId;
    private final UnifiedInterstitialADListener listener;
    private boolean destroyed = false;

    public UnifiedInterstitialAD(Activity activity, String placementId, UnifiedInterstitialADListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * These setters drop their argument, unlike the SDK, which keeps the listeners and applies the
     * video option, so no feedback or video callback ever fires.
     */
    public void setNegativeFeedbackListener(NegativeFeedbackListener feedbackListener) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) {
                listener.onNoAD(new AdError(NO_AD, "no ad for " + placementId));
            }
        });
    }

    public boolean isValid() {
        return false;
    }

    public void show() {
    }

    public void close() {
    }

    public void destroy() {
        destroyed = true;
    }
}
