/*
 * Sizes the confirm button with the same 135 by 36 values as the address button and sets its
 * button image; unlike AddressButtonStyle it makes no extra i.a call before the size.
 */
package app.chat.entrance;

import a.b.a.a.a.i;
import a.b.a.a.a.z.e.c;
import kotlin.Unit;

public final class ConfirmButtonStyle extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ConfirmButtonStyle INSTANCE = new ConfirmButtonStyle();

    public ConfirmButtonStyle() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        a.b.a.a.m.d viewScope = (a.b.a.a.m.d) obj;
        viewScope.a(135.0f, 36.0f);
        i.a(viewScope, c.a("tmes_confirm_btn.png"), false, 2, null);
        return Unit.INSTANCE;
    }
}
