/*
 * Stand-in for the danmaku engine fork (not served). A plain View (no surface of its own, so that it
 * draws with its window) that runs its items from right to left on its clock: each item enters at
 * its time, takes its duration (divided by the speed factor) to cross, and goes on the first line
 * where the last item has fully entered, up to the context's maximum lines; with overlapping
 * prevented an item that finds no line is dropped. Lines count from the top, or from the bottom when
 * the context aligns to the bottom. The context's cache stuffer measures and draws each item.
 */
package com.tencent.tme.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.View;

import com.tencent.tme.danmaku.controller.DrawHandler;
import com.tencent.tme.danmaku.danmaku.model.BaseDanmaku;
import com.tencent.tme.danmaku.danmaku.model.DanmakuTimer;
import com.tencent.tme.danmaku.danmaku.model.android.BaseCacheStuffer;
import com.tencent.tme.danmaku.danmaku.model.android.DanmakuContext;
import com.tencent.tme.danmaku.danmaku.model.android.Danmakus;
import com.tencent.tme.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.Iterator;

public class DanmakuSurfaceView extends View {
    private final Danmakus danmakus = new Danmakus();
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private DanmakuContext context;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean hidden;
    private boolean drawingCache;
    private long startUptime;
    private long pausedAt;

    public DanmakuSurfaceView(Context context) {
        super(context);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext danmakuContext) {
        context = danmakuContext;
        Danmakus given = parser.getDanmakus();
        if (given != null) {
            danmakus.addAll(given);
        }
        prepared = true;
        post(() -> {
            if (callback != null) {
                callback.prepared();
            }
        });
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        // Only kept here: this stub draws every shown item straight onto the canvas on each frame.
        // In the danmaku engine the flag turns on cached bitmaps for drawn items.
        drawingCache = enable;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public void start() {
        started = true;
        paused = false;
        startUptime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void pause() {
        if (started && !paused) {
            pausedAt = SystemClock.uptimeMillis();
            paused = true;
        }
    }

    public void resume() {
        if (paused) {
            startUptime += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            invalidate();
        }
    }

    public long getCurrentTime() {
        return started ? (paused ? pausedAt : SystemClock.uptimeMillis()) - startUptime : 0;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        danmakus.add(danmaku);
        invalidate();
    }

    /**
     * The argument is ignored here, so every item, whether on screen or still waiting, is released
     * and dropped. In the danmaku engine, false keeps the items already on screen.
     */
    public void removeAllDanmakus(boolean onScreenToo) {
        for (BaseDanmaku danmaku : danmakus) {
            if (context != null && context.cacheStufferProxy != null) {
                context.cacheStufferProxy.releaseResource(danmaku);
            }
        }
        danmakus.clear();
        invalidate();
    }

    public void clear() {
        removeAllDanmakus(true);
    }

    public void hide() {
        hidden = true;
        invalidate();
    }

    public void show() {
        hidden = false;
        invalidate();
    }

    public void release() {
        clear();
        prepared = false;
        started = false;
        callback = null;
    }

    /** The items now running, in the order they were added. */
    public Danmakus getDanmakus() {
        return danmakus;
    }

    private long durationOf(BaseDanmaku danmaku) {
        long duration = danmaku.duration != null ? danmaku.duration.value : 3800;
        return (long) (duration / (context.scrollSpeedFactor > 0 ? context.scrollSpeedFactor : 1f));
    }

    /** The item's left edge at the given time. */
    private float leftOf(BaseDanmaku danmaku, long now) {
        float progress = (now - danmaku.time) / (float) durationOf(danmaku);
        return getWidth() - progress * (getWidth() + danmaku.paintWidth);
    }

    private int freeLine(long now, int maxLines) {
        for (int line = 0; maxLines <= 0 || line < maxLines; line++) {
            boolean free = true;
            boolean used = false;
            for (BaseDanmaku other : danmakus) {
                if (other.line == line) {
                    used = true;
                    if (leftOf(other, now) + other.paintWidth > getWidth()) {
                        free = false;
                    }
                }
            }
            if (free || (maxLines <= 0 && !used)) {
                return line;
            }
        }
        return -1;
    }

    private void measure(BaseDanmaku danmaku, BaseCacheStuffer stuffer) {
        paint.setTextSize(danmaku.textSize * context.scaleTextSize);
        if (stuffer != null) {
            stuffer.measure(danmaku, paint);
        } else {
            danmaku.paintWidth = paint.measureText(String.valueOf(danmaku.text));
            danmaku.paintHeight = paint.getFontSpacing();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || context == null) {
            return;
        }
        long now = getCurrentTime();
        timer.currMillisecond = now;
        if (callback != null) {
            callback.updateTimer(timer);
        }
        Integer maxLines = context.maximumLines.get(BaseDanmaku.TYPE_SCROLL_RL);
        boolean preventOverlapping = Boolean.TRUE.equals(context.preventOverlapping.get(BaseDanmaku.TYPE_SCROLL_RL));
        BaseCacheStuffer stuffer = context.cacheStuffer;
        boolean hadItems = !danmakus.isEmpty();
        for (Iterator<BaseDanmaku> it = danmakus.iterator(); it.hasNext(); ) {
            BaseDanmaku danmaku = it.next();
            if (danmaku.time > now) {
                continue;
            }
            if (danmaku.line < 0) {
                measure(danmaku, stuffer);
                int line = freeLine(now, maxLines != null ? maxLines : 0);
                if (line < 0 && preventOverlapping) {
                    it.remove();
                    continue;
                }
                danmaku.line = Math.max(line, 0);
                if (callback != null) {
                    callback.danmakuShown(danmaku);
                }
            }
            if (now > danmaku.time + durationOf(danmaku)) {
                it.remove();
                if (context.cacheStufferProxy != null) {
                    context.cacheStufferProxy.releaseResource(danmaku);
                }
                continue;
            }
            if (hidden) {
                continue;
            }
            if (context.cacheStufferProxy != null) {
                context.cacheStufferProxy.prepareDrawing(danmaku, false);
            }
            float top = danmaku.line * danmaku.paintHeight;
            if (context.alignBottom) {
                top = getHeight() - top - danmaku.paintHeight;
            }
            paint.setTextSize(danmaku.textSize * context.scaleTextSize);
            paint.setColor(danmaku.textColor);
            paint.setAlpha(danmaku.alpha);
            float left = leftOf(danmaku, now);
            if (stuffer != null) {
                stuffer.drawDanmaku(danmaku, canvas, left, top, paint);
            } else {
                canvas.drawText(String.valueOf(danmaku.text), left, top - paint.ascent(), paint);
            }
        }
        if (!danmakus.isEmpty() && !paused) {
            postInvalidateOnAnimation();
        } else if (hadItems && danmakus.isEmpty() && callback != null) {
            callback.drawingFinished();
        }
    }
}
