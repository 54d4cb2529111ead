/*
 * Fills in the prompt text of the confirm row: c with 75.5, b with 20, then keyed values for
 * useDpFontSizeDim, fontSize 14, fontWeight 400, fontFamily, text and color.
 */
package app.galmevio;

public final class ConfirmTextStyle extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ConfirmTextStyle INSTANCE = new ConfirmTextStyle();

    @Override
    public Object invoke(Object o) {
        b.a.a.a.l.g receiver = (b.a.a.a.l.g) o;
        if (receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.c(75.5f);
        receiver.b(20.0f);
        // The value stored here is the Integer that b.a.a.a.a.j.a returns for true, not a literal.
        receiver.c("useDpFontSizeDim", Integer.valueOf(b.a.a.a.a.j.a(true)));
        receiver.c("fontSize", Float.valueOf(14.0f));
        receiver.c("fontWeight", "400");
        receiver.c("fontFamily", "FZLANTY_ZHONGCUJW--GB1-0");
        receiver.c("text", "确认离开领奖页面吗？");
        // The color is stored as the string form of a b.a.a.a.a.k built from the long constant,
        // not as the number itself.
        receiver.c("color", new b.a.a.a.a.k(4284835173L).toString());
        return kotlin.Unit.INSTANCE;
    }

    public ConfirmTextStyle() {
        super(1);
    }
}
