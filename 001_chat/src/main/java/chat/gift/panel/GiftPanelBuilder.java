/*
 * Builds the panel container. It first applies the outer row sizing, binds a no-op event handler,
 * and then adds two children in order: the gift content block and then the name row. Each child
 * captures this builder to reach the presenter.
 */
package chat.gift.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GiftPanelBuilder extends Lambda implements Function1 {
    public final GiftPanelPresenter.RootBuilder rootBuilder;

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.c container = (e.b.a.a.m.c) o;
        Intrinsics.checkParameterIsNotNull(container, "receiver$0");
        container.b(new GiftCountRowBuilder(this));
        // NoopHandlerBinder attaches a handler that ignores its event.
        container.a(NoopHandlerBinder.INSTANCE);
        e.b.a.a.a.i.c(container, new GiftPanelContentBuilder(this));
        e.b.a.a.a.i.c(container, new GiftRowBuilder(this));
        return Unit.INSTANCE;
    }

    public GiftPanelBuilder(GiftPanelPresenter.RootBuilder rootBuilder) {
        super(1);
        this.rootBuilder = rootBuilder;
    }
}
