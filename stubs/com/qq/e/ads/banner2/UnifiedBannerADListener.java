// Stand-in for the com.qq.e ad SDK, which no registry here serves: only the members this app calls.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError adError);
}
