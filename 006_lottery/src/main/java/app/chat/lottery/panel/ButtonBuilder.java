/*
 * Configures the send image: applies the shared SendIconStyle, then registers ClickBinder, whose
 * ClickAction asks GalmeVioPanelPage to build and send a message for the panel reached through
 * host.
 */
package app.chat.lottery.panel;

import app.ui.views.ImageView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ButtonBuilder
        extends Lambda
        implements Function1
{
    public ButtonBuilder(PanelContent paramPanelContent)
    {
        super(1);
        // host is where ClickAction's chain ends (parent.parent.host) when it looks up the panel
        // to send for.
        host = paramPanelContent;
    }

    @Override
    public final Object invoke(Object receiver)
    {
        if (receiver == null)
        {
            Intrinsics.checkNotNullParameter(null, "receiver$0");
            throw null;
        }
        ((ImageView)receiver).attr(SendIconStyle.INSTANCE);
        ((ImageView)receiver).event(new ClickBinder(this));
        return Unit.INSTANCE;
    }
    public final PanelContent host;
}
