/*
 * Sizes and paints one danmaku item: measure sets paintWidth and paintHeight from the text and the
 * item's paddings, and drawDanmaku fills a rect of that size with a pill-shaped background, then a
 * border, then the text. drawDanmaku reads the size measure stored, so measure has to run first
 * for the rect to cover the text. One Paint and one RectF are reused for every item drawn.
 */
package com.tencent.tme.live.danmu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tencent.tme.danmaku.danmaku.model.BaseDanmaku;
import com.tencent.tme.danmaku.danmaku.model.android.BaseCacheStuffer;

/**
 * Draws a DanmuView item with the fork's background fields: the paddings around the text, a
 * rounded background in int_color_bg, or else a left-to-right gradient of the comma-separated
 * colours of color_bg ('#' optional), and a border in borderColor; 0 colours are not drawn.
 */
public class BackgroundCacheStuffer extends BaseCacheStuffer {
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint) {
        // String.valueOf is used here and in drawDanmaku alike, so the measured and the drawn
        // string are the same.
        float textWidth = paint.measureText(String.valueOf(danmaku.text));
        danmaku.paintWidth = textWidth + danmaku.leftPadding + danmaku.rightPadding;
        // Font spacing is one line's height; example: spacing 30 and padding 4 give a height of
        // 38, and a corner radius of 19 in drawDanmaku.
        danmaku.paintHeight = paint.getFontSpacing() + 2 * danmaku.topBottomPadding;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        mRect.set(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight);
        // Half the height makes both ends full semicircles.
        float radius = danmaku.paintHeight / 2f;
        // The shared paint may still hold the gradient or stroke style of the previous item, so
        // both are reset before any fill.
        mBgPaint.setShader(null);
        mBgPaint.setStyle(Paint.Style.FILL);
        if (danmaku.int_color_bg != 0) {
            mBgPaint.setColor(danmaku.int_color_bg);
            canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        } else if (!TextUtils.isEmpty(danmaku.color_bg)) {
            int[] colors = parseColors(danmaku.color_bg);
            // White gives the paint full alpha; the shader supplies the colours.
            mBgPaint.setColor(Color.WHITE);
            // The gradient runs horizontally across the rect; null positions spread the colours
            // evenly, e.g. three colours stop at 0, 0.5 and 1.
            mBgPaint.setShader(new LinearGradient(mRect.left, 0, mRect.right, 0, colors, null, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
            mBgPaint.setShader(null);
        }
        if (danmaku.borderColor != 0) {
            mBgPaint.setStyle(Paint.Style.STROKE);
            mBgPaint.setColor(danmaku.borderColor);
            canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        }
        // The shadow is set only for this text and cleared after it, as the TextPaint comes from
        // the caller.
        paint.setShadowLayer(2f, 0, 0, danmaku.textShadowColor);
        // The baseline is the top padding below the top minus the negative ascent, so the glyph
        // tops sit on the padding line.
        canvas.drawText(String.valueOf(danmaku.text), left + danmaku.leftPadding,
                top + danmaku.topBottomPadding - paint.ascent(), paint);
        paint.clearShadowLayer();
    }

    /** Unparsable entries become 0; one colour is doubled, as a gradient needs two. */
    private static int[] parseColors(String colorBg) {
        String[] items = colorBg.split(",");
        // At least two slots, because a LinearGradient needs two or more colours; e.g. "ff0000"
        // fills both slots with the same red.
        int[] colors = new int[Math.max(items.length, 2)];
        for (int i = 0; i < items.length; i++) {
            String item = items[i].trim();
            try {
                // A missing '#' is added, so "ff8800" and "#ff8800" parse alike.
                colors[i] = Color.parseColor(item.startsWith("#") ? item : "#" + item);
            } catch (IllegalArgumentException e) {
                colors[i] = 0;
            }
        }
        if (items.length == 1) {
            colors[1] = colors[0];
        }
        return colors;
    }
}
