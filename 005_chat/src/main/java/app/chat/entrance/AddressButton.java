/*
 * Sets up the address button by handing the shared AddressButtonStyle to view.b and a new
 * AddressButtonEvent to view.a.
 */
package app.chat.entrance;

import kotlin.Unit;

public final class AddressButton extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * Kept so that the click handler can walk up to the page through it.
     */
    public final ButtonRowContainer row;

    public AddressButton(ButtonRowContainer row) {
        super(1);
        this.row = row;
    }

    @Override
    public Object invoke(Object obj) {
        a.b.a.a.m.f view = (a.b.a.a.m.f) obj;
        view.b(AddressButtonStyle.INSTANCE);
        view.a(new AddressButtonEvent(this));
        return Unit.INSTANCE;
    }
}
