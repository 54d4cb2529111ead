/*
 * On click, closes the page through PageCloser with eventScope.b(), then opens the address page of
 * the GalmeVioPage reached through the chain of parent lambdas.
 */
package app.chat.entrance;

import app.chat.bridge.PageCloser;
import kotlin.Unit;

public final class AddressButtonClick extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final AddressButtonEvent event;
    public final a.b.a.a.m.e eventScope;

    public AddressButtonClick(AddressButtonEvent event, a.b.a.a.m.e eventScope) {
        super(1);
        this.event = event;
        this.eventScope = eventScope;
    }

    @Override
    public Object invoke(Object obj) {
        PageCloser.INSTANCE.close(eventScope.b());
        // If navigation is blocked, openAddressPage returns early, so only the close above takes
        // effect.
        GalmeVioPage.triggerAddressPage(event.button.row.container.branch.body.setup.$page);
        return Unit.INSTANCE;
    }
}
