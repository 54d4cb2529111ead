/*
 * Styles the middle header text: the same autoScale, size 16, bold, centering, shadow and
 * fontFamily as StartTextStyle and JoinTextStyle, but with its own color and with text taken from
 * the panel's content instead of a fixed string.
 */
package app.chat.lottery.panel;

import app.ui.base.Color;
import app.ui.views.TextAttr;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RoomNameStyle
extends Lambda
implements Function1
{
    /**
     * Through StyleBlock, parent.parent.host leads via LotteryContentBuilder to the PanelContent
     * whose page holds the panel.
     */
    public final StyleBlock parent;

    public RoomNameStyle(StyleBlock paramStyleBlock)
    {
        super(1);
        parent = paramStyleBlock;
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
        ((TextAttr)receiver).text(parent.parent.host.page.builder.panel.content);
        ((TextAttr)receiver).color(new Color(4294896707L));
        return Unit.INSTANCE;
    }
}
