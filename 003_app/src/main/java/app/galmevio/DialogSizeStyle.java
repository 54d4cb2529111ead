/*
 * Sets up the dialog box itself: a with 333 and 185, COLUMN from b.a.a.a.e.b_2 and CENTER from
 * b.a.a.a.e.a. BodyStyle passes it to the receiver's b before adding any child builders.
 */
package app.galmevio;

public final class DialogSizeStyle extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final DialogSizeStyle INSTANCE = new DialogSizeStyle();

    @Override
    public Object invoke(Object o) {
        b.a.a.a.l.a receiver = (b.a.a.a.l.a) o;
        if (receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.a(333.0f, 185.0f);
        receiver.a(b.a.a.a.e.b_2.COLUMN);
        receiver.a(b.a.a.a.e.a.CENTER);
        return kotlin.Unit.INSTANCE;
    }

    public DialogSizeStyle() {
        super(1);
    }
}
