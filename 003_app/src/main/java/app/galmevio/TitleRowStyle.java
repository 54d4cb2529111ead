/*
 * Sets the title row values: c with 40.5, a with 242 and 35, b with 20, ROW from b.a.a.a.e.b_2 and
 * CENTER from b.a.a.a.e.c_2. ContainerStyle passes it to its receiver's b ahead of the two
 * ButtonRowChildren builders.
 */
package app.galmevio;

public final class TitleRowStyle extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final TitleRowStyle INSTANCE = new TitleRowStyle();

    @Override
    public Object invoke(Object o) {
        b.a.a.a.l.a receiver = (b.a.a.a.l.a) o;
        if (receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.c(40.5f);
        receiver.a(242.0f, 35.0f);
        receiver.b(20.0f);
        receiver.a(b.a.a.a.e.b_2.ROW);
        receiver.a(b.a.a.a.e.c_2.CENTER);
        return kotlin.Unit.INSTANCE;
    }

    public TitleRowStyle() {
        super(1);
    }
}
