package chat.gift.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the gift content block. It applies GiftIconStyle to the container, then adds the
 * background through GiftBackgroundAppender, the quantity text through GiftCountTextAdder, and the
 * icon through GiftNameTextAdder. The two adders capture this builder so their styles can reach
 * the model.
 */
public final class GiftPanelContentBuilder extends Lambda implements Function1 {
    public final GiftPanelBuilder owner;

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.c container = (e.b.a.a.m.c) o;
        Intrinsics.checkParameterIsNotNull(container, "receiver$0");
        container.b(GiftIconStyle.INSTANCE);
        e.b.a.a.a.i.a(container, GiftBackgroundAppender.INSTANCE);
        e.b.a.a.a.i.b(container, new GiftCountTextAdder(this));
        e.b.a.a.a.i.a(container, new GiftNameTextAdder(this));
        return Unit.INSTANCE;
    }

    public GiftPanelContentBuilder(GiftPanelBuilder owner) {
        super(1);
        this.owner = owner;
    }
}
