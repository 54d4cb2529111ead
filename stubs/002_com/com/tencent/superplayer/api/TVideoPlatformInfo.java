/*
 * Stand-in for the maker's video player SDK (not served): the app's registration with the video
 * platform.
 */
package com.tencent.superplayer.api;

public class TVideoPlatformInfo {
    String pkgName;
    int platform;
    String sdtfrom;
    String appKey;

    @Override
    public String toString() {
        return "TVideoPlatformInfo{pkgName=" + pkgName + ", platform=" + platform + ", sdtfrom=" + sdtfrom + "}";
    }

    public static class Builder {
        private final TVideoPlatformInfo info = new TVideoPlatformInfo();

        public Builder pkgName(String pkgName) {
            info.pkgName = pkgName;
            return this;
        }

        public Builder platform(int platform) {
            info.platform = platform;
            return this;
        }

        public Builder sdtfrom(String sdtfrom) {
            info.sdtfrom = sdtfrom;
            return this;
        }

        public Builder appKey(String appKey) {
            info.appKey = appKey;
            return this;
        }

        public TVideoPlatformInfo build() {
            return info;
        }
    }
}
