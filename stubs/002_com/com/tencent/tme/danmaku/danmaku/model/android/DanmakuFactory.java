/*
 * Stand-in for the danmaku engine fork (not served): makes items of a type.
 */
package com.tencent.tme.danmaku.danmaku.model.android;

import com.tencent.tme.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    /** Only right-to-left scrolling items are made; other types give null. */
    public BaseDanmaku createDanmaku(int type) {
        return type == BaseDanmaku.TYPE_SCROLL_RL ? new BaseDanmaku(type) : null;
    }
}
