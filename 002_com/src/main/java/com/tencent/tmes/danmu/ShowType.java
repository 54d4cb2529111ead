package com.tencent.tmes.danmu;

/** Where danmaku may run: on every track, only the top ones, or only the bottom ones. */
public enum ShowType {
    FULL,
    TOP,
    BOTTOM
}
