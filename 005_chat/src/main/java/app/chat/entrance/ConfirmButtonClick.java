/*
 * On click, only closes the page through PageCloser with eventScope.b(); unlike AddressButtonClick
 * it opens nothing and records nothing.
 */
package app.chat.entrance;

import app.chat.bridge.PageCloser;
import kotlin.Unit;

public final class ConfirmButtonClick extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final a.b.a.a.m.e eventScope;

    public ConfirmButtonClick(a.b.a.a.m.e eventScope) {
        super(1);
        this.eventScope = eventScope;
    }

    @Override
    public Object invoke(Object obj) {
        PageCloser.INSTANCE.close(eventScope.b());
        return Unit.INSTANCE;
    }
}
