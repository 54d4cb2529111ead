/*
 * Prepares the dialog's background child. It calls d() twice on the receiver, then sets the top,
 * left, bottom and right edges to 0 on the container held in d_2 when one exists. Finally it
 * applies tmes_bg.png through b.a.a.a.a.j.a.
 */
package app.galmevio;

public final class DialogBackgroundStyle extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final DialogBackgroundStyle INSTANCE = new DialogBackgroundStyle();

    @Override
    public Object invoke(Object o) {
        b.a.a.a.l.d receiver = (b.a.a.a.l.d) o;
        if (receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.d();
        receiver.d();
        // Each edge is set to 0 only while the reference value is not (approximately) 0
        float topValue = kotlin.jvm.internal.FloatCompanionObject.NaN;
        if (!((!Float.isNaN(0.0f) && !Float.isNaN(topValue)) ? Math.abs(topValue - 0.0f) < 1.0E-5f
                : Float.isNaN(0.0f) && Float.isNaN(topValue))) {
            // d_2 may be null; then this edge is left untouched and no error is raised.
            b.a.a.a.e.i container = receiver.d_2;
            if (container != null) {
                container.a(b.a.a.a.e.d.b_2.POSITION_TOP, 0.0f);
            }
        }
        // Same NaN trace as the top edge, so left is written whenever d_2 is non-null.
        float leftValue = kotlin.jvm.internal.FloatCompanionObject.NaN;
        if (!((!Float.isNaN(0.0f) && !Float.isNaN(leftValue)) ? Math.abs(leftValue - 0.0f) < 1.0E-5f
                : Float.isNaN(0.0f) && Float.isNaN(leftValue))) {
            b.a.a.a.e.i container = receiver.d_2;
            if (container != null) {
                container.a(b.a.a.a.e.d.b_2.POSITION_LEFT, 0.0f);
            }
        }
        // Same trace again; bottom is set to 0 whenever d_2 is non-null.
        float bottomValue = kotlin.jvm.internal.FloatCompanionObject.NaN;
        if (!((!Float.isNaN(0.0f) && !Float.isNaN(bottomValue)) ? Math.abs(bottomValue - 0.0f) < 1.0E-5f
                : Float.isNaN(0.0f) && Float.isNaN(bottomValue))) {
            b.a.a.a.e.i container = receiver.d_2;
            if (container != null) {
                container.a(b.a.a.a.e.d.b_2.POSITION_BOTTOM, 0.0f);
            }
        }
        // Same trace for right, the last of the four edges.
        float rightValue = kotlin.jvm.internal.FloatCompanionObject.NaN;
        if (!((!Float.isNaN(0.0f) && !Float.isNaN(rightValue)) ? Math.abs(rightValue - 0.0f) < 1.0E-5f
                : Float.isNaN(0.0f) && Float.isNaN(rightValue))) {
            b.a.a.a.e.i container = receiver.d_2;
            if (container != null) {
                container.a(b.a.a.a.e.d.b_2.POSITION_RIGHT, 0.0f);
            }
        }
        // The image is applied after the edge steps, whether or not d_2 was null.
        b.a.a.a.a.j.a(receiver, b.a.a.a.a.c0.e.c_3.a("tmes_bg.png"), false, 2, null);
        return kotlin.Unit.INSTANCE;
    }

    public DialogBackgroundStyle() {
        super(1);
    }
}
