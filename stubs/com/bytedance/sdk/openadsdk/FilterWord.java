// Stand-in for the bytedance ad SDK, which no registry here serves: only the members this app calls.
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    private final String name;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
