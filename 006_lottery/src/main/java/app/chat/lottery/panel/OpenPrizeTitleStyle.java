/*
 * Styles a title text with size, font family and colour settings shaped like CountdownStyle's.
 * Instead of reading page state, it sets literal text through c("text", ...), so the text stays
 * the same when the countdown updates.
 */
package app.chat.lottery.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OpenPrizeTitleStyle extends Lambda implements Function1 {
    public static final OpenPrizeTitleStyle INSTANCE = new OpenPrizeTitleStyle();

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.x receiver = (e.b.a.a.m.x) o;
        if (receiver == null) {
            Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.b(true);
        receiver.f(1.0f);
        receiver.d(3.0f);
        receiver.j(12.0f);
        receiver.j();
        receiver.a(1.0f, 1.0f, 1.0f, new e.b.a.a.a.j(4283988989L));
        receiver.c("fontFamily", "FZLANTY_ZHONGCUJW--GB1-0");
        // The text is a constant; only the countdown view follows page events.
        receiver.c("text", "后开奖");
        receiver.a(e.b.a.a.a.j.d.a());
        return Unit.INSTANCE;
    }

    public OpenPrizeTitleStyle() {
        super(1);
    }
}
