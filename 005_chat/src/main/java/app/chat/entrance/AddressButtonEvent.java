/*
 * Takes the event scope and gives eventScope.a an AddressButtonClick that holds both this object
 * and that scope, so the click can close through the scope and still find the page.
 */
package app.chat.entrance;

import kotlin.Unit;

public final class AddressButtonEvent extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final AddressButton button;

    public AddressButtonEvent(AddressButton button) {
        super(1);
        this.button = button;
    }

    @Override
    public Object invoke(Object obj) {
        a.b.a.a.m.e eventScope = (a.b.a.a.m.e) obj;
        eventScope.a(new AddressButtonClick(this, eventScope));
        return Unit.INSTANCE;
    }
}
