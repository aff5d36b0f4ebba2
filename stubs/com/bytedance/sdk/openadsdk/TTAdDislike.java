// Stand-in for the bytedance ad SDK, which no registry here serves: only the members this app calls.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean fromCustomItem);

        void onCancel();

        void onShow();
    }
}
