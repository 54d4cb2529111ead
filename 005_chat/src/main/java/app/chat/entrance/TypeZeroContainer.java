/*
 * Lays out type 0 without buttons: EntranceContainerPage goes to container.b, then the background
 * and the icon image are added through i.a, background first.
 */
package app.chat.entrance;

import a.b.a.a.a.i;
import kotlin.Unit;

public final class TypeZeroContainer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final TypeZeroBranch branch;

    public TypeZeroContainer(TypeZeroBranch branch) {
        super(1);
        this.branch = branch;
    }

    @Override
    public Object invoke(Object obj) {
        a.b.a.a.m.c container = (a.b.a.a.m.c) obj;
        container.b(EntranceContainerPage.INSTANCE);
        i.a(container, LotteryBgStyle.INSTANCE);
        i.a(container, new TypeZeroIconImage(this));
        return Unit.INSTANCE;
    }
}
