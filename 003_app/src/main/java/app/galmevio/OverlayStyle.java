/*
 * Styles the full-page overlay. It resets the value read through the container's b_3.b() to 1 when
 * that value differs, then sets backgroundColor from b.a.a.a.a.k(0, 0, 0, 0.8f) and two CENTER
 * values.
 */
package app.galmevio;

public final class OverlayStyle extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final OverlayStyle INSTANCE = new OverlayStyle();

    @Override
    public Object invoke(Object o) {
        b.a.a.a.l.a receiver = (b.a.a.a.l.a) o;
        if (receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        b.a.a.a.e.i container = receiver.d_2;
        if (container != null) {
            float f = container.b_3.b();
            boolean eq;
            eq = true;
            // Example: 0.999995 lies within 1e-5 of 1 and is kept. For 0.5 the test fails, and for
            // NaN the f == 1.0f branch fails, so i is set to 1 and k() runs.
            if (!((Float.isNaN(f) || Float.isNaN(1.0f)) ? f == 1.0f : Math.abs(1.0f - f) < 1.0E-5f)) {
                eq = false;
            }
            if (!eq) {
                container.b_3.i = 1.0f;
                // k() runs only when the value was changed, so a container already at 1 gets no
                // extra call.
                container.k();
            }
        }
        receiver.c("backgroundColor", new b.a.a.a.a.k(0, 0, 0, 0.8f).toString());
        receiver.a(b.a.a.a.e.a.CENTER);
        receiver.a(b.a.a.a.e.c_2.CENTER);
        return kotlin.Unit.INSTANCE;
    }

    public OverlayStyle() {
        super(1);
    }
}
