/*
 * Animation-complete callback registered by FrameEventBinder. It flips the outer MarqueeView's
 * toggled flag and clears its first-round flag on its first run, which changes the branch
 * CountdownLabelStyle takes.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TipToggleHandler extends Lambda implements Function1 {
    public final FrameEventBinder owner;

    public TipToggleHandler(FrameEventBinder frameEventBinder) {
        super(1);
        this.owner = frameEventBinder;
    }

    @Override
    public Object invoke(Object obj) {
        if (obj == null) {
            Intrinsics.checkParameterIsNotNull(null, "it");
            throw null;
        }
        // Each completion writes the negation of the current flag, so true becomes false and the
        // next completion makes it true again.
        this.owner.owner.owner.owner.getOuter().setToggled(!MarqueeView.isToggled(this.owner.owner.owner.owner.getOuter()));
        // The clear happens once; later calls find the flag already false and skip it unless other
        // code sets it back to true.
        if (MarqueeView.isFirstRound(this.owner.owner.owner.owner.getOuter())) {
            this.owner.owner.owner.owner.getOuter().setFirstRound(false);
        }
        return Unit.INSTANCE;
    }
}
