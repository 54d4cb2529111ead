/*
 * Frame callback installed by FrameEventBinder. It rejects a null frame, then copies the value
 * returned by the frame's a() into the textWidth property of the outer MarqueeView, reached
 * through four owner hops.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FrameProgressUpdater extends Lambda implements Function1 {
    public final FrameEventBinder owner;

    public FrameProgressUpdater(FrameEventBinder frameEventBinder) {
        super(1);
        this.owner = frameEventBinder;
    }

    @Override
    public Object invoke(Object obj) {
        // A null frame makes the Kotlin intrinsic throw, so no width is written.
        if (obj == null) {
            Intrinsics.checkParameterIsNotNull(null, "frame");
            throw null;
        }
        MarqueeView marqueeView = this.owner.owner.owner.owner.getOuter();
        float width = ((a.b.a.a.f.m) obj).a();
        // Index 2 of MarqueeView.$$delegatedProperties must be the textWidth entry.
        marqueeView.textWidth$delegate.setValue(marqueeView, MarqueeView.$$delegatedProperties[2], Float.valueOf(width));
        return Unit.INSTANCE;
    }
}
