// Stand-in for the bytedance ad SDK, which no registry here serves: only the members this app calls.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface DislikeInfo {
    List<FilterWord> getFilterWords();
}
