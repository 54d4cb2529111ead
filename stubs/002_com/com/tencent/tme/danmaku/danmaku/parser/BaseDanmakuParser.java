/*
 * Stand-in for the danmaku engine fork (not served): gives the items to show from the start.
 */
package com.tencent.tme.danmaku.danmaku.parser;

import com.tencent.tme.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {
    private Danmakus danmakus;

    protected abstract Danmakus parse();

    public Danmakus getDanmakus() {
        if (danmakus == null) {
            danmakus = parse();
        }
        return danmakus;
    }
}
