/*
 * Event listener registered by ClickHandler that hides the tip of every gift in the page's gift
 * list on each event it receives.
 */
package app.chat.lottery.panel;

import app.chat.lottery.gift.GiftData;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CloseListener extends Lambda implements Function1 {
    public final ClickHandler clickHandler;

    @Override
    public Object invoke(Object it) {
        if ((e.b.a.a.a.e0.b) it == null) {
            Intrinsics.checkParameterIsNotNull(null, "it");
            throw null;
        }
        // The page is reached through ClickHandler, PanelRoot and BodyBuilder. The list is read
        // through the page's delegate at event time, so it includes the gifts D() added. An empty
        // list leaves nothing to change.
        Iterator iterator = GalmeVioPanelPage.readGiftProps(this.clickHandler.page.builder.panel).iterator();
        while (iterator.hasNext()) {
            ((GiftData) iterator.next()).setTipVisible(false);
        }
        return Unit.INSTANCE;
    }

    public CloseListener(ClickHandler clickHandler) {
        super(1);
        this.clickHandler = clickHandler;
    }
}
