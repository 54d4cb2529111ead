/*
 * Shared text style for a fixed piece of header text ending with an opening quotation mark;
 * JoinTextStyle's text starts with the closing one, and the two otherwise share autoScale, size
 * 16, bold, centering, the 2,2,2 shadow, fontFamily and color.
 */
package app.chat.lottery.panel;

import app.ui.base.Color;
import app.ui.views.TextAttr;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StartTextStyle
extends Lambda
implements Function1
{
    /**
     * The style holds no state, so the static block builds one INSTANCE that can be shared.
     */
    public static final StartTextStyle INSTANCE;

    static
    {
        StartTextStyle localStartTextStyle = new StartTextStyle();
        INSTANCE = localStartTextStyle;
    }

    public StartTextStyle()
    {
        super(1);
    }

    @Override
    public final Object invoke(Object receiver)
    {
        if (receiver == null)
        {
            //  null 异常处理
            Intrinsics.checkNotNullParameter(null, "receiver$0");
            throw null;
        }
        ((TextAttr) receiver).autoScale(true);
        ((TextAttr) receiver).fontSize(16.0F);
        ((TextAttr) receiver).fontWeightBold();
        ((TextAttr) receiver).textAlignCenter();
        ((TextAttr) receiver).textShadow(2.0F, 2.0F, 2.0F, new Color(4281740533L));
        ((TextAttr) receiver).setProp("fontFamily", "HYYouYuan_85J");
        ((TextAttr) receiver).setProp("text", "发“");
        ((TextAttr) receiver).color(new Color(4294901502L));
        return Unit.INSTANCE;
    }
}
