/*
 * Mutable holder for a tip's title, body, footer, image and two int offsets; every string starts
 * empty and both offsets start at 0. LotteryModel stores one as its award, and its gift list
 * getter is typed with this class. The four string setters reject null by throwing through the
 * Kotlin intrinsic, while the offsets have no setters.
 */
package app.chat.lottery;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class TipState {
    public String tipTitle = "";
    public String tipBody = "";
    public String tipFooter = "";
    public String tipImage = "";
    /**
     * Callers assign the offsets directly through these public fields.
     */
    public int tipOffsetX;
    public int tipOffsetY;

    static {
        // Builds a one-entry property reference for tipVisible and registers it with
        // Reflection.mutableProperty1.
        KProperty[] properties = new KProperty[1];
        MutablePropertyReference1Impl tipVisible = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(TipState.class), "tipVisible", "getTipVisible()Z");
        Reflection.mutableProperty1(tipVisible);
        properties[0] = tipVisible;
    }

    public TipState() {
        a.b.a.a.a.k.b(Boolean.valueOf(false));
    }

    /**
     * 设置提示图片地址
     */
    public final void setTipImage(String str) {
        // The same null check guards all four string setters, so a value passed through them is
        // never null; the public fields themselves can still be assigned directly.
        if (str != null) {
            tipImage = str;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "<set-?>");
            throw null;
        }
    }

    /**
     * 设置提示标题
     */
    public final void setTipTitle(String str) {
        if (str != null) {
            tipTitle = str;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "<set-?>");
            throw null;
        }
    }

    /**
     * 设置提示正文
     */
    public final void setTipBody(String str) {
        if (str != null) {
            tipBody = str;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "<set-?>");
            throw null;
        }
    }

    /**
     * 设置提示底部文案
     */
    public final void setTipFooter(String str) {
        if (str != null) {
            tipFooter = str;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "<set-?>");
            throw null;
        }
    }
}
