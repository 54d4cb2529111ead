/*
 * Holds a video tip message and a full-screen flag, resolving a string resource through the given
 * context when an id is passed. The constructors accept only an Activity context. With a null
 * context nothing is set, and with any other context an error is logged. In both cases msg stays
 * null and isFullStyle false until the setters are used.
 */
package com.tencent.tme.live.framework.model;

import android.app.Activity;
import android.content.Context;

import com.tencent.tme.log.TMELog;

public class VideoTipsBean {
    private static final String TAG = "VideoTipsBean";
    private CharSequence msg;
    private boolean isFullStyle = false;//是否全屏，默认非全屏的

    /**
     * Resolves msgId with the Activity's resources, which the logged warning ties to
     * multi-language support.
     */
    public VideoTipsBean(Context context, int msgId, boolean isFullStyle) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            this.msg = context.getResources().getString(msgId);
            this.isFullStyle = isFullStyle;
        } else {
            TMELog.e(TAG, "需要Activity 级别的contxt，否则多国语言可能无法生效");
        }
    }

    public VideoTipsBean(Context context, int msgId) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            this.msg = context.getResources().getString(msgId);
            this.isFullStyle = false;
        } else {
            TMELog.e(TAG, "需要Activity 级别的contxt，否则多国语言可能无法生效");
        }
    }

    /**
     * Keeps the given text as is and sets isFullStyle to false.
     */
    public VideoTipsBean(Context context, CharSequence msg) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            this.msg = msg;
            this.isFullStyle = false;
        } else {
            TMELog.e(TAG, "需要Activity 级别的contxt，否则多国语言可能无法生效");
        }
    }

    public VideoTipsBean(Context context, CharSequence msg, boolean isFullStyle) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            this.msg = msg;
            this.isFullStyle = isFullStyle;
        } else {
            TMELog.e(TAG, "需要Activity 级别的contxt，否则多国语言可能无法生效");
        }
    }

    public boolean isFullStyle() {
        return isFullStyle;
    }

    public void setFullStyle(boolean fullStyle) {
        isFullStyle = fullStyle;
    }

    public CharSequence getMsg() {
        return msg;
    }

    public void setMsg(CharSequence msg) {
        this.msg = msg;
    }
}
