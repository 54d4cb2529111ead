/*
 * Event block for the send image: given its ImageEvent, registers a new ClickAction for clicks and
 * passes itself so the action can reach ButtonBuilder and its PanelContent; a null receiver throws
 * through Kotlin's parameter check.
 */
package app.chat.lottery.panel;

import app.ui.views.ImageEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final  class ClickBinder
        extends Lambda
        implements Function1
{
    public final ButtonBuilder parent;

    public ClickBinder(ButtonBuilder paramButtonBuilder)
    {
        super(1);
        parent = paramButtonBuilder;
    }

    @Override
    public final Object invoke(Object receiver)
    {
        if (receiver == null)
        {
            Intrinsics.checkNotNullParameter(null, "receiver$0");
            throw null;
        }
        ((ImageEvent)receiver).click(new ClickAction(this));
        return Unit.INSTANCE;
    }
}
