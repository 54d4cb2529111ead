/*
 * Passes DialogBackgroundStyle to the b of the b.a.a.a.l.f it receives. BodyStyle adds it through
 * b.a.a.a.a.j.a, so the background image is set on this child.
 */
package app.galmevio;

public final class ContentStyle extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ContentStyle INSTANCE = new ContentStyle();

    @Override
    public Object invoke(Object o) {
        b.a.a.a.a.p receiver = (b.a.a.a.l.f) o;
        if (receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.b(DialogBackgroundStyle.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }

    public ContentStyle() {
        super(1);
    }
}
