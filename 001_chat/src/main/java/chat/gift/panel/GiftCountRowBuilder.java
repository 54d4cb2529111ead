/*
 * Configures the outer row of the panel. It passes 4.5 as the third of four values, then 307.5
 * with a height taken from the current gift's name count, and then the ROW direction.
 */
package chat.gift.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GiftCountRowBuilder extends Lambda implements Function1 {
    public final GiftPanelBuilder panel;

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.a attr = (e.b.a.a.m.a) o;
        Intrinsics.checkParameterIsNotNull(attr, "receiver$0");
        e.b.a.a.a.i.a(attr, 0.0F, 0.0F, 4.5F, 0.0F, 11, null);
        // The presenter is looked up through the captured GiftPanelBuilder each time the block
        // runs, so the height follows the model at that moment.
        GiftPanelPresenter presenter = this.panel.rootBuilder.presenter;
        int nameCount = GiftPanelPresenter.access$getModel(presenter).getGift().getNickNames().size();
        // Uses the same calcRowHeight as GiftCountRowStyle, so the outer and inner rows stay the
        // same height. For example, 13 names give 99.5.
        attr.a(307.5F, GiftPanelPresenter.access$rowHeightOf(presenter, nameCount));
        attr.a(e.b.a.a.f.b.ROW);
        return Unit.INSTANCE;
    }

    public GiftCountRowBuilder(GiftPanelBuilder panel) {
        super(1);
        this.panel = panel;
    }
}
