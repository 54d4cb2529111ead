/*
 * Receives a b.a.a.a.l.e, rejects null through checkParameterIsNotNull, and passes that object's a
 * a new AddressCloseHandler bound to it. One shared INSTANCE serves all calls, and each call makes
 * its own handler.
 */
package app.galmevio;

public final class AddressCloseBinder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final AddressCloseBinder INSTANCE = new AddressCloseBinder();

    @Override
    public Object invoke(Object o) {
        b.a.a.a.l.e view = (b.a.a.a.l.e) o;
        if (view == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        view.a(new AddressCloseHandler(view));
        return kotlin.Unit.INSTANCE;
    }

    public AddressCloseBinder() {
        super(1);
    }
}
