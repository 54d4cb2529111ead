/*
 * Stand-in for the mini-game SDK (outside code, not rebuilt): launch parameters (the host sets none).
 */
package com.tencent.qqmini.sdk.launcher.model;

public class LaunchParam {
}
