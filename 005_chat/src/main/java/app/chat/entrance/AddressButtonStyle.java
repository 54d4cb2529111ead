/*
 * Shared style for the address button: an i.a call with 42 as its second value, then the same 135
 * by 36 values that ConfirmButtonStyle uses, then the address button image resource.
 */
package app.chat.entrance;

import a.b.a.a.a.i;
import a.b.a.a.a.z.e.c;
import kotlin.Unit;

public final class AddressButtonStyle extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final AddressButtonStyle INSTANCE = new AddressButtonStyle();

    public AddressButtonStyle() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        a.b.a.a.m.d viewScope = (a.b.a.a.m.d) obj;
        i.a(viewScope, 0.0f, 42.0f, 0.0f, 0.0f, 13, null);
        viewScope.a(135.0f, 36.0f);
        i.a(viewScope, c.a("tmes_address_btn.png"), false, 2, null);
        return Unit.INSTANCE;
    }
}
