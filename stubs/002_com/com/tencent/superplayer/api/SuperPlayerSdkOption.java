/*
 * Stand-in for the maker's video player SDK (not served): the SDK-wide options given to initSDK.
 */
package com.tencent.superplayer.api;

public class SuperPlayerSdkOption {
    public String beaconQimei36;
    public String deviceModel;
    public String userConfig;

    public static SuperPlayerSdkOption option() {
        return new SuperPlayerSdkOption();
    }
}
