package app.galmevio;

/**
 * The button row's two image buttons, added by ContainerStyle in this order: Cancel, then Confirm,
 * whose 22 left margin keeps it to the right.
 */
public final class ButtonRowChildren {

    public static final c.p.b.b_2 primary = new ButtonBuilder(CancelButtonStyle.INSTANCE, CloseHandlerBinder.INSTANCE);
    public static final c.p.b.b_2 secondary = new ButtonBuilder(ConfirmButtonStyle.INSTANCE, AddressCloseBinder.INSTANCE);

    /**
     * Builds one image button: its style as the attr, then its click binder as the event.
     */
    public static final class ButtonBuilder extends c.p.c.i implements c.p.b.b_2 {
        public final c.p.b.b_2 style;
        public final c.p.b.b_2 binder;

        @Override
        public Object a(Object o) {
            b.a.a.a.l.f receiver = (b.a.a.a.l.f) o;
            if (receiver == null) {
                c.p.c.h.a("receiver$0");
                throw null;
            }
            receiver.b(style);
            receiver.a(binder);
            return c.m.a;
        }

        public ButtonBuilder(c.p.b.b_2 style, c.p.b.b_2 binder) {
            super(1);
            this.style = style;
            this.binder = binder;
        }
    }
}
