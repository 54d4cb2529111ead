/*
 * Shared text style: bold, size 16, centered, auto-scaling text with a 2,2,2 shadow, the
 * fontFamily prop and a fixed text that begins with a closing quotation mark. Apart from that
 * text, every setting matches StartTextStyle's, both colors included.
 */
package app.chat.lottery.panel;

import app.ui.base.Color;
import app.ui.views.TextAttr;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class JoinTextStyle
        extends Lambda
        implements Function1
{
    /**
     * The style holds no state, so the single instance built in the static block can be shared.
     */
    public static final JoinTextStyle INSTANCE;

    static
    {
        JoinTextStyle localJoinTextStyle = new JoinTextStyle();
        INSTANCE = localJoinTextStyle;
    }

    public JoinTextStyle()
    {
        super(1);
    }

    @Override
    public final Object invoke(Object receiver)
    {
        if (receiver == null)
        {
            Intrinsics.checkNotNullParameter(null, "receiver$0");
            throw null;
        }
        ((TextAttr)receiver).autoScale(true);
        ((TextAttr)receiver).fontSize(16.0F);
        ((TextAttr)receiver).fontWeightBold();
        ((TextAttr)receiver).textAlignCenter();
        ((TextAttr)receiver).textShadow(2.0F, 2.0F, 2.0F, new Color(4281740533L));
        ((TextAttr)receiver).setProp("fontFamily", "HYYouYuan_85J");
        ((TextAttr)receiver).setProp("text", "”参与");
        ((TextAttr)receiver).color(new Color(4294901502L));
        return Unit.INSTANCE;
    }
}
