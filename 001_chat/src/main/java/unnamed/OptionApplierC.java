package unnamed;

import e.b.a.a.a.p;
import e.b.a.a.m.g;
import chat.gift.panel.BottomBackgroundStyle;
import chat.gift.panel.TopBackgroundStyle;

import f.m;
import f.p.c.h;
import f.p.c.i;

public final class OptionApplierC extends i implements f.p.b.b {
    public static final OptionApplierC primary = new OptionApplierC(0);
    public static final OptionApplierC secondary = new OptionApplierC(1);
    // Chooses which option this shared instance applies to its receiver.
    public final int kind;

    @Override
    public final Object a(Object value) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                // Kinds other than 0 and 1 fail here with NullPointerException.
                throw null;
            }
            // A null value gets through the cast to the check below; a value that is not a g
            // throws ClassCastException.
            p receiver = (g) value;
            if (receiver == null) {
                h.a("receiver$0");
                throw null;
            }
            receiver.b(BottomBackgroundStyle.INSTANCE);
            return m.a;
        }
        p receiver = (g) value;
        if (receiver == null) {
            h.a("receiver$0");
            throw null;
        }
        receiver.b(TopBackgroundStyle.INSTANCE);
        return m.a;
    }

    public OptionApplierC(int kind) {
        super(1);
        this.kind = kind;
    }
}
