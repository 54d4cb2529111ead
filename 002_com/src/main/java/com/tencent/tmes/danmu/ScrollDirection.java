package com.tencent.tmes.danmu;

/** The way a danmaku item runs across the view: left to right, or right to left. */
public enum ScrollDirection {
    L2R,
    R2L
}
