/*
 * Styles the row that holds one label per gift name. It reads the name count from the model, sets
 * a two-stop TO_BOTTOM gradient and four equal corner radii, and lays children out as a ROW with
 * WRAP.
 */
package chat.gift.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GiftCountRowStyle extends Lambda implements Function1 {
    public final GiftRowBuilder owner;

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.a attr = (e.b.a.a.m.a) o;
        Intrinsics.checkParameterIsNotNull(attr, "receiver$0");
        attr.d(4.0F);
        GiftPanelPresenter presenter = this.owner.owner.rootBuilder.presenter;
        int nameCount = GiftPanelPresenter.access$getModel(presenter).getGift().getNickNames().size();
        // The height here must match GiftCountRowBuilder. The 17.5 step in calcRowHeight also
        // equals the 17.5 passed for each item in GiftRowStyle.
        attr.a(240.0F, presenter.calcRowHeight(nameCount));
        attr.a(e.b.a.a.a.q.TO_BOTTOM, new e.b.a.a.a.k(new e.b.a.a.a.j(4294824493L), 0.0F),
                new e.b.a.a.a.k(new e.b.a.a.a.j(4294950969L), 1.0F));
        // Float concatenation yields the string "5.0,5.0,5.0,5.0", one value per corner.
        attr.c("borderRadius", 5.0F + "," + 5.0F + "," + 5.0F + "," + 5.0F);
        attr.a(e.b.a.a.f.b.ROW);
        e.b.a.a.f.l flexWrap = e.b.a.a.f.l.WRAP;
        // When d_2 is null the WRAP setting is skipped without error, and the row keeps whatever
        // wrapping it had.
        e.b.a.a.f.i flex = attr.d_2;
        if (flex != null) {
            flex.a(flexWrap);
        }
        return Unit.INSTANCE;
    }

    public GiftCountRowStyle(GiftRowBuilder owner) {
        super(1);
        this.owner = owner;
    }
}
