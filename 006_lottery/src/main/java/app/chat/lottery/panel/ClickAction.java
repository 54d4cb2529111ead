/*
 * Click handler for the send image: rejects a null ClickParams, then calls
 * GalmeVioPanelPage.callBuildAndSendMessage on the panel reached from ClickBinder through
 * ButtonBuilder's host; nothing else from the click is used.
 */
package app.chat.lottery.panel;

import app.ui.base.event.ClickParams;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final  class ClickAction
        extends Lambda
        implements Function1
{
    public final ClickBinder parent;

    public ClickAction(ClickBinder paramClickBinder)
    {
        super(1);
        parent = paramClickBinder;
    }

    @Override
    public final Object invoke(Object it)
    {
        if ((ClickParams) it == null)
        {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        GalmeVioPanelPage.callBuildAndSendMessage(parent.parent.host.page.builder.panel);
        return Unit.INSTANCE;
    }
}
