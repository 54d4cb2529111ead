/*
 * Handles a click on one gift view: hides the tip of every gift that
 * GalmeVioPanelPage.readGiftProps returns for the panel, then shows the tip of this view's own
 * gift.
 */
package app.chat.lottery.panel;

import app.chat.lottery.gift.GiftData;
import app.ui.base.event.ClickParams;
import java.util.Iterator;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final  class ClearSelectionAction
        extends Lambda
        implements Function1
{
    public final ClickHandler2 parent;

    public ClearSelectionAction(ClickHandler2 paramClickHandler2)
    {
        super(1);
        parent = paramClickHandler2;
    }

    @Override
    public final Object invoke(Object it)
    {
        if ((ClickParams) it == null)
        {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        Iterator localIterator = GalmeVioPanelPage.readGiftProps(parent.parent.parent.parent.host.page.builder.panel).iterator();
        while (localIterator.hasNext()) {
            ((GiftData)localIterator.next()).setTipVisible(false);
        }
        // Runs after the loop so the clicked gift stays shown: with gifts A, B, C and a click on
        // B, all three go false, then only B goes true.
        parent.parent.item.setTipVisible(true);
        return Unit.INSTANCE;
    }
}
