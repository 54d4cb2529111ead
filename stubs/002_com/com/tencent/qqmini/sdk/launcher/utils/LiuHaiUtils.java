/*
 * Stand-in for the mini-game SDK (outside code, not rebuilt): whether the screen has a notch that the
 * game must keep clear of. The stand-in's screen has none.
 */
package com.tencent.qqmini.sdk.launcher.utils;

public class LiuHaiUtils {
    public static boolean isLiuHaiUseValid() {
        return false;
    }
}
