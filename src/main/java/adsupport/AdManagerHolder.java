/*
 * Gives the adsupport package the ad manager that AdSdkManager returns.
 */
package adsupport;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ixleto.shoudiantong.ad.AdSdkManager;

public class AdManagerHolder {

    public static TTAdSdk.TTAdManager get() {
        return AdSdkManager.getInstance();
    }
}
