/*
 * Stand-in for the mini-game SDK (outside code, not rebuilt): the game window's geometry (opaque to the host).
 */
package com.tencent.qqmini.sdk.launcher.model;

public class WindowInfo {
}
