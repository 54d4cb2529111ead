/*
 * Styles the outer container: it sets node.b_3's value back to 1 when needed, sets
 * "backgroundColor" from a.b.a.a.a.j(0, 0, 0, 0.8f), and passes CENTER for both alignment enums.
 */
package app.chat.entrance;

import a.b.a.a.f.a_2;
import a.b.a.a.f.c;
import kotlin.Unit;

public final class ChatSwitchCondition extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ChatSwitchCondition INSTANCE = new ChatSwitchCondition();

    public ChatSwitchCondition() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        a.b.a.a.m.a_2 overlayScope = (a.b.a.a.m.a_2) obj;
        a.b.a.a.f.i node = overlayScope.d_2;
        if (node != null) {
            float value = node.b_3.b();
            // Reset the value to 1 only when it differs from 1
            if ((!Float.isNaN(value) && !Float.isNaN(1.0f))
                    ? !(Math.abs(1.0f - value) < 1.0E-5f)
                    : !Float.isNaN(value) || !Float.isNaN(1.0f)) {
                // A value within 1e-5 of 1, such as 0.999995, is left alone; 0.5 or NaN is written
                // as 1, and node.j() is then called.
                node.b_3.i_2 = 1.0f;
                node.j();
            }
        }
        overlayScope.c("backgroundColor", new a.b.a.a.a.j(0, 0, 0, 0.8f).toString());
        overlayScope.a(a_2.CENTER);
        overlayScope.a(c.CENTER);
        return Unit.INSTANCE;
    }
}
