/*
 * Puts a DanmuView behind the BaseDanmuView API: both constructors add one DanmuView that fills
 * this layout, addMsg forwards only ChatMsgBean messages, and the lifecycle calls go straight to
 * the child. The four pref hooks hand the base class the user's stored alpha, show type and size
 * type, and turn a size type into a text size through ChatUtil. Each setter updates the base state
 * first and then the child.
 */
package com.tencent.tme.live.danmu;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.tme.live.framework.common.UserInfoPref;
import com.tencent.tme.live.framework.model.ChatMsgBean;
import com.tencent.tme.live.framework.tools.ChatUtil;
import com.tencent.tmes.danmu.AbsMsgBean;
import com.tencent.tmes.danmu.BaseDanmuView;

/**
 * The danmaku layer on the danmaku engine fork, used when the config turns the own engine
 * (TMESDanmuView) off: it holds a DanmuView and passes the BaseDanmuView calls to it, with the same
 * stored settings as TMESDanmuView.
 */
public class BiliBiliDanmuView extends BaseDanmuView {
    /**
     * Assigned in init, after the base constructor has returned.
     */
    private DanmuView mDanmuView;

    public BiliBiliDanmuView(Context context) {
        super(context);
        init(context);
    }

    public BiliBiliDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mDanmuView = new DanmuView(context);
        // MATCH_PARENT on both sides lets the child cover this whole view.
        addView(mDanmuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addMsg(AbsMsgBean msg) {
        // DanmuView.addMsg takes a ChatMsgBean, so any other message type is dropped here.
        if (mDanmuView != null && msg instanceof ChatMsgBean) {
            mDanmuView.addMsg((ChatMsgBean) msg);
        }
    }

    @Override
    protected int getLiveDanmuAlphaFromPref() {
        return UserInfoPref.getLiveDanmuAlpha();
    }

    @Override
    protected int getLiveDanmuShowTypeFromPref(int defValue) {
        return UserInfoPref.getLiveDanmuShowType(defValue);
    }

    @Override
    protected int getLiveDanmuSizeTypeFromPref() {
        return UserInfoPref.getLiveDanmuSizeType();
    }

    @Override
    protected int getLiveDanmuSizeByType(int type) {
        // The base class gets the text size of a size type through ChatUtil here.
        return ChatUtil.getDanmuTextSize(type);
    }

    // The base constructor calls the setters before mDanmuView exists; DanmuView reads the same
    // stored settings itself when it is made.
    @Override
    public void setAlpha(int alphaFactor) {
        // super runs first so the base class keeps its own value before the child applies it.
        super.setAlpha(alphaFactor);
        if (mDanmuView != null) {
            mDanmuView.setAlpha(alphaFactor);
        }
    }

    @Override
    public void setShowType(int type) {
        super.setShowType(type);
        if (mDanmuView != null) {
            mDanmuView.setShowType(type);
        }
    }

    @Override
    public void setSizeType(int type) {
        super.setSizeType(type);
        if (mDanmuView != null) {
            mDanmuView.setSizeType(type);
        }
    }

    @Override
    public void pause() {
        // These lifecycle calls go to the child only; the base class versions are not called.
        mDanmuView.pause();
    }

    @Override
    public void resume() {
        mDanmuView.resume();
    }

    @Override
    public void show() {
        mDanmuView.show();
    }

    @Override
    public void hide() {
        mDanmuView.hide();
    }

    @Override
    public void clear() {
        mDanmuView.clear();
    }

    @Override
    public void removeDanmu() {
        mDanmuView.removeDanmu();
    }

    @Override
    public void destroy() {
        mDanmuView.destroy();
    }

    @Override
    public void switchScreen(boolean isFullScreen) {
        mDanmuView.switchScreen(isFullScreen);
    }
}
