/*
 * Stand-in for the danmaku engine fork (not served): one danmaku item, with the fork's extra
 * background and padding fields. paintWidth/paintHeight are set by the cache stuffer's measure.
 */
package com.tencent.tme.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public final int type;
    public long time;
    public Duration duration;
    public CharSequence text;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int alpha = 255;
    public int priority;
    public int borderColor;
    public boolean isLive;
    // the fork's fields
    public boolean isBitmap;
    public int backgroundType;
    public int int_color_bg;
    public String color_bg;
    public int leftPadding;
    public int rightPadding;
    public int topBottomPadding;
    // set while drawing
    public float paintWidth;
    public float paintHeight;
    public int line = -1;

    public BaseDanmaku(int type) {
        this.type = type;
    }
}
