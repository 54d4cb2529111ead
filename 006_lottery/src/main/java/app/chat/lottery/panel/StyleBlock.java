/*
 * Builder for the middle header TextView: applies a new RoomNameStyle made around itself, so the
 * style can follow parent back to LotteryContentBuilder's host and read the panel content; a null
 * receiver throws via Kotlin's parameter check.
 */
package app.chat.lottery.panel;

import app.ui.views.TextView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final  class StyleBlock
        extends Lambda
        implements Function1
{
    public final LotteryContentBuilder parent;

    public StyleBlock(LotteryContentBuilder paramLotteryContentBuilder)
    {
        super(1);
        parent = paramLotteryContentBuilder;
    }

    @Override
    public final Object invoke(Object receiver)
    {
        if (receiver == null)
        {
            Intrinsics.checkNotNullParameter(null, "receiver$0");
            throw null;
        }
        ((TextView)receiver).attr(new RoomNameStyle(this));
        return Unit.INSTANCE;
    }
}
