package app.galmevio;

/**
 * The button row's two image buttons, added by ContainerStyle in this order: Cancel, then Confirm,
 * whose 22 left margin keeps it to the right.
 */
public final class ButtonRowChildren {

    public static final kotlin.jvm.functions.Function1 primary = new ButtonBuilder(CancelButtonStyle.INSTANCE, CloseHandlerBinder.INSTANCE);
    public static final kotlin.jvm.functions.Function1 secondary = new ButtonBuilder(ConfirmButtonStyle.INSTANCE, AddressCloseBinder.INSTANCE);

    /**
     * Builds one image button: its style as the attr, then its click binder as the event.
     */
    public static final class ButtonBuilder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
        public final kotlin.jvm.functions.Function1 style;
        public final kotlin.jvm.functions.Function1 binder;

        @Override
        public Object invoke(Object o) {
            b.a.a.a.l.f receiver = (b.a.a.a.l.f) o;
            if (receiver == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "receiver$0");
                throw null;
            }
            receiver.b(style);
            receiver.a(binder);
            return kotlin.Unit.INSTANCE;
        }

        public ButtonBuilder(kotlin.jvm.functions.Function1 style, kotlin.jvm.functions.Function1 binder) {
            super(1);
            this.style = style;
            this.binder = binder;
        }
    }
}
