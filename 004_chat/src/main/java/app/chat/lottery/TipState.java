package app.chat.lottery;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the tip text, image and offsets. Every string starts empty, so readers never see null.
 */
public final class TipState {
    public String tipTitle = "";
    public String tipBody = "";
    public String tipFooter = "";
    public String tipImage = "";
    public int tipOffsetX;
    public int tipOffsetY;

    static {
        b.w.h[] properties = new b.w.h[1];
        b.s.c.k tipVisible = new b.s.c.k(b.s.c.s.a(TipState.class), "tipVisible", "getTipVisible()Z");
        b.s.c.s.a.a(tipVisible);
        properties[0] = tipVisible;
    }

    public TipState() {
        a.b.a.a.a.k.b(Boolean.valueOf(false));
    }

    /**
     * 设置提示图片地址
     */
    public final void setTipImage(String str) {
        // A null value never reaches the field. The call ends by throwing, and the previous value
        // is kept.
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
        // Same null rule as setTipImage: the title is left unchanged and the call throws.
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
