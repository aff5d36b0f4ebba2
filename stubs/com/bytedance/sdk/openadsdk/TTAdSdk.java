// Stand-in for the bytedance ad SDK, which no registry here serves: only the members this app calls.
// No ad network is reached: every load answers with the SDK's no-ad callback, as the network does for
// the app's placeholder ids, posted to the main thread as a network answer would be.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    public static final int NO_AD = 20001;
    private static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdConfig getConfig() {
        return config;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    public static class TTAdManager {
        public TTAdNative createAdNative(Context context) {
            final Handler main = new Handler(Looper.getMainLooper());
            return new TTAdNative() {
                @Override
                public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
                    // The timeout is ignored and onTimeout never fires here; the real SDK stops
                    // waiting after that many milliseconds and calls onTimeout.
                    main.post(() -> listener.onError(NO_AD, "no ad for " + adSlot.getCodeId()));
                }

                @Override
                public void loadBannerExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
                    main.post(() -> listener.onError(NO_AD, "no ad for " + adSlot.getCodeId()));
                }
            };
        }
    }
}
