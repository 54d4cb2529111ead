/*
 * Abstract FrameLayout base for a danmu display that holds the shared alpha, position and size
 * settings. Both constructors run init, which reads the stored alpha factor, size type and
 * position type through the abstract preference hooks and routes them through calculateAlpha,
 * setSizeType and setShowType. The playback and visibility methods are empty bodies that
 * subclasses can override, and subclasses must supply addMsg.
 */
package com.tencent.tmes.danmu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public abstract class BaseDanmuView extends FrameLayout{
    private static String TAG = BaseDanmuView.class.getSimpleName();
    protected static final int ALPHA_BASE = 109; //弹幕最小透明度基数
    public static final int ALPHA_MAX = 255; //最大透明度
    protected static final int ALPHA_TOTAL = 364; //可调节透明度的总量
    public static final int DEFAULT_ALPHA_FACTOR = 179;//默认透明度系数

    public static final int SHOW_TYPE_FULL = 0; //弹幕全屏展示
    public static final int SHOW_TYPE_TOP = 1; //弹幕上部展示
    public static final int SHOW_TYPE_BOTTOM = 2; //弹幕下部展示
    protected Context mContext;
    protected int mAlphaFactor;                                                                 //透明度系数
    protected int mAlpha;                                                                      //弹幕透明度
    protected int mPositionType;                                                                    //主播&用户的弹幕显示位置约束
    /**
     * This initializer calls the size-type hook while the superclass is still being constructed,
     * and init calls it again, so hook implementations cannot rely on the subclass's own fields
     * being set yet.
     */
    protected int mSizeType = getLiveDanmuSizeTypeFromPref();                                  //主播&用户弹幕的大小约束
    protected int mSize;                                                                        //具体弹幕字体大小

    protected abstract int getLiveDanmuAlphaFromPref();
    protected abstract int getLiveDanmuShowTypeFromPref(int defValue);
    protected abstract int getLiveDanmuSizeTypeFromPref();
    protected abstract int getLiveDanmuSizeByType(int type);

    private static final int SWITCH_SIZE = 2;
    public abstract void addMsg(AbsMsgBean msg);

    public BaseDanmuView(Context context) {
        super(context);
        init(context);
    }

    public BaseDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Maps a factor in 0..255 onto an alpha of 76..255 and remembers the factor: 0 gives
     * 255*109/364 = 76, the default 179 gives 255*288/364 = 201, and 255 gives 255*364/364 = 255.
     */
    private int calculateAlpha(int alphaFactor) {
        mAlphaFactor = alphaFactor;
        return 255 * (ALPHA_BASE + alphaFactor) / ALPHA_TOTAL;
    }

    private void init(Context context) {
        mContext = context;
        mAlpha = calculateAlpha(getLiveDanmuAlphaFromPref());
        mSizeType = getLiveDanmuSizeTypeFromPref();
        setSizeType(mSizeType);
        // Zero is SHOW_TYPE_FULL, passed to the hook as the fallback when no position type is
        // stored.
        int defaultPositionType = 0;
        mPositionType = getLiveDanmuShowTypeFromPref(defaultPositionType);
        setShowType(mPositionType);
    }

    /**
     * Integer division truncates, so the default factor 179 reports 17900/255 = 70.
     */
    public int getAlphaFactorPercent() {
        return mAlphaFactor * 100 / 255; //转成 0-100
    }

    public int getPositionType() {
        return mPositionType;
    }

    public int getSizeType() {
        return mSizeType;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void show() {
    }

    public void hide() {
    }

    public void clear() {
    }

    public void destroy() {
    }


    public void setAlpha(int alphaFactor) {
        mAlpha = calculateAlpha(alphaFactor);
    }

    public void setShowType(int type) {
        mPositionType = type;
    }

    /**
     * The concrete text size is resolved through the subclass hook every time the type changes.
     */
    public void setSizeType(int type) {
        mSizeType = type;
        mSize = getLiveDanmuSizeByType(type);
    }

    public void removeDanmu() {
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    public void switchScreen(boolean isPortrait) {
    }
}
