/*
 * Initialises TTAdSdk with the personalized flag read from the shoudian preferences, and
 * afterwards returns the SDK's manager.
 */
package com.ixleto.shoudiantong.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import util.AppSettings;

/**
 * Sets up the bytedance ad SDK with the user's personalised-recommendation choice.
 */
public class AdSdkManager {

    public static void init(Context context) {
        AppSettings settings = new AppSettings(context, "shoudian");
        // The flag is read only at this point, so later changes need another init call to take
        // effect.
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .personalized(settings.isPersonalized())
                .build());
    }

    public static TTAdSdk.TTAdManager getInstance() {
        return TTAdSdk.getAdManager();
    }
}
