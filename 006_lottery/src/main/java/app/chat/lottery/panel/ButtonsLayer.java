/*
 * Builds a layer of the panel inside a c container. RowLayout styles the container. Two children
 * are then added through i.b, in this order: the countdown item and the fixed prize title.
 */
package app.chat.lottery.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ButtonsLayer extends Lambda implements Function1 {
    public final PanelContent host;

    public ButtonsLayer(PanelContent panelContent) {
        super(1);
        this.host = panelContent;
    }

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.c receiver = (e.b.a.a.m.c) o;
        if (receiver == null) {
            Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.b(RowLayout.INSTANCE);
        // ItemsBuilder keeps this layer so that CountdownStyle can follow the host links back up
        // to the page and read its countdown text.
        e.b.a.a.a.i.b(receiver, new ItemsBuilder(this));
        e.b.a.a.a.i.b(receiver, PrizeTitle.INSTANCE);
        return Unit.INSTANCE;
    }
}
