// Stand-in for the bytedance ad SDK, which no registry here serves: only the members this app calls.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private String appId;
    private boolean personalized = true;

    public boolean isPersonalized() {
        return personalized;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder personalized(boolean personalized) {
            config.personalized = personalized;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
