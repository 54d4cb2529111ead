/*
 * Stand-in for the danmaku engine fork (not served): the drawing view's callback (see
 * ui.widget.DanmakuSurfaceView).
 */
package com.tencent.tme.danmaku.controller;

import com.tencent.tme.danmaku.danmaku.model.BaseDanmaku;
import com.tencent.tme.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
