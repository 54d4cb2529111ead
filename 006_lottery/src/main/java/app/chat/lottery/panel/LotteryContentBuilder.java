/*
 * Fills the header row: applies HeaderRow to the DivView, then adds three text children, where the
 * middle one, through StyleBlock and RoomNameStyle, shows the panel content reached via host.
 */
package app.chat.lottery.panel;

import app.ui.base.Views;
import app.ui.views.DivView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.TextParts;

public final class LotteryContentBuilder
        extends Lambda
        implements Function1
{
    public final PanelContent host;

    @Override
    public final Object invoke(Object receiver)
    {
        if (receiver == null)
        {
            Intrinsics.checkNotNullParameter(null, "receiver$0");
            throw null;
        }
        ((DivView)receiver).attr(HeaderRow.INSTANCE);
        // 依次添加三段文字：前缀、房间内容、后缀
        Views.addText((DivView)receiver, TextParts.LEADING);
        // Passing this lets RoomNameStyle follow parent.parent.host to the panel and read its
        // content when the style is applied.
        Views.addText((DivView)receiver, new StyleBlock(this));
        Views.addText((DivView)receiver, TextParts.TRAILING);
        return Unit.INSTANCE;
    }

    public LotteryContentBuilder(PanelContent paramPanelContent)
    {
        super(1);
        host = paramPanelContent;
    }
}
