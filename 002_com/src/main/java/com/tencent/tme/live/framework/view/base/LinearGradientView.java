/*
 * Fills its whole area with a two-color linear gradient whose end points are given as fractions of
 * the width and height. The shader is built in onSizeChanged, once the size is known, and onDraw
 * fills the view rectangle with it. setColor and setLinearGradient store new values; if the view
 * is already sized, they rerun onSizeChanged at the current size, and otherwise the first layout
 * picks the values up.
 */
package com.tencent.tme.live.framework.view.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.tme.live.biz.R;

/**
 * 渐变色
 */
public class LinearGradientView extends View {

    /**
     * Both defaults are fully transparent, so a view given no colors draws nothing visible.
     */
    private static final int DEFAULT_START_COLOR = Color.parseColor("#00000000");
    private static final int DEFAULT_END_COLOR = Color.parseColor("#00000000");

    private int mStartColor;
    private int mEndColor;

    /**
     * These are fractions of the view size, not pixels. Values outside 0 to 1 put the point
     * outside the view.
     */
    private float mStartX = 0;//开始的x，0-1
    private float mStartY = 0;//开始的y，0-1
    private float mEndX = 1;//结束的x,0-1
    private float mEndY = 0;//结束的y，0-1

    private Paint mPaint;
    /**
     * Stays null until the first onSizeChanged. setColor and setLinearGradient treat it as the
     * sign that the view has been laid out.
     */
    private RectF mRectF;

    /**
     * When non-null, it is used unchanged in its own pixel coordinates and takes precedence over
     * the colors and fractions.
     */
    private LinearGradient mLinearGradient;

    public LinearGradientView(Context context) {
        this(context, null);
    }

    public LinearGradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes, as when built in code, the colors stay at the int default of zero,
        // the same transparent value as the defaults, and the coordinates keep their initial
        // values.
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LinearGradientView);
            mStartColor = a.getColor(R.styleable.LinearGradientView_startColor, DEFAULT_START_COLOR);
            mEndColor = a.getColor(R.styleable.LinearGradientView_endColor, DEFAULT_END_COLOR);
            mStartX = a.getFloat(R.styleable.LinearGradientView_startX, 0);
            mStartY = a.getFloat(R.styleable.LinearGradientView_startY, 0);
            mEndX = a.getFloat(R.styleable.LinearGradientView_endX, 1);
            mEndY = a.getFloat(R.styleable.LinearGradientView_endY, 0);
            a.recycle();
        }
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(mRectF, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRectF = new RectF(0, 0, w, h);

        if (null != mLinearGradient) {
            mPaint.setShader(mLinearGradient);
        } else {
            // Example: a 200 by 100 view with start (0, 0) and end (1, 0) gets a gradient from (0,
            // 0) to (200, 0), running left to right. CLAMP extends the end colors past the end
            // points.
            mPaint.setShader(new LinearGradient(
                            w * mStartX,
                            h * mStartY,
                            w * mEndX,
                            h * mEndY,
                            mStartColor,
                            mEndColor,
                            Shader.TileMode.CLAMP));
        }
    }

    /**
     * 设置渐变色和角度
     *
     * @param startColor
     * @param endColor
     * @param startX
     * @param startY
     * @param endX
     * @param endY
     */
    public void setColor(int startColor, int endColor, float startX, float startY, float endX, float endY) {
        mStartColor = startColor;
        mEndColor = endColor;
        mStartX = startX;
        mStartY = startY;
        mEndX = endX;
        mEndY = endY;
        // Once laid out, the shader is rebuilt here at the current size. A custom gradient set
        // earlier still takes precedence.
        if (null != mRectF) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
        invalidate();
    }

    /**
     * 设置一个自定义的LinearGradient
     *
     * @param gradient
     */
    public void setLinearGradient(LinearGradient gradient) {
        // Once laid out, this is applied at the current size and redrawn.
        this.mLinearGradient = gradient;
        if (null != mRectF) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
            invalidate();
        }
    }
}
