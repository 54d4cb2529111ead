/*
 * Attaches frame and completion callbacks to the label built by LabelBinder. It finds or creates
 * the object stored under the "FrameEvent" key, points its d field at a FrameProgressUpdater, and
 * registers a TipToggleHandler for ANIMATION_COMPLETE.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FrameEventBinder extends Lambda implements Function1 {
    public final LabelBinder owner;

    public FrameEventBinder(LabelBinder labelBinder) {
        super(1);
        this.owner = labelBinder;
    }

    @Override
    public Object invoke(Object obj) {
        FrameProgressUpdater frameProgressUpdater = new FrameProgressUpdater(this);
        // Because the key is looked up first, a second invocation reuses the stored object and
        // only replaces its d callback rather than adding another entry.
        a.b.a.a.a.h0.h frameEvent = (a.b.a.a.a.h0.h) ((a.b.a.a.m.h) obj).h().get("FrameEvent");
        if (frameEvent == null) {
            a.b.a.a.a.h0.g newFrameEvent = new a.b.a.a.a.h0.g();
            frameEvent = newFrameEvent;
            newFrameEvent.a(((a.b.a.a.m.h) obj).a_4, ((a.b.a.a.m.h) obj).b_3);
            // The key is a non-empty literal, so this check always passes and the new object is
            // always stored.
            if ("FrameEvent".length() > 0) {
                ((a.b.a.a.m.h) obj).h().put("FrameEvent", frameEvent);
            }
        }
        ((a.b.a.a.a.h0.g) frameEvent).d = frameProgressUpdater;
        ((a.b.a.a.m.h) obj).a(a.b.a.a.a.h0.f.ANIMATION_COMPLETE.c, new a.b.a.a.a.h0.d(new TipToggleHandler(this)));
        return Unit.INSTANCE;
    }
}
