/*
 * Stand-in for the danmaku engine fork (not served): measures and draws one item; the drawing view
 * calls it for each item it shows. The Proxy is told before an item is drawn and when it is gone.
 */
package com.tencent.tme.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import com.tencent.tme.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {
    public abstract static class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }

    /** Sets the item's paintWidth and paintHeight for the paint set to its text size. */
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint);

    /** Draws the item with its top-left corner at (left, top). */
    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint);
}
