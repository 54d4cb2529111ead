package app.chat.entrance;

import a.b.a.a.a.i;
import kotlin.Unit;

public final class TypeZeroContainer extends b.p.c.i implements b.p.b.b_2 {
    public final TypeZeroBranch branch;

    public TypeZeroContainer(TypeZeroBranch branch) {
        super(1);
        this.branch = branch;
    }

    @Override
    public Object a(Object obj) {
        // Children are added in this order: the background image, then the icon.
        a.b.a.a.m.c container = (a.b.a.a.m.c) obj;
        container.b(EntranceContainerPage.INSTANCE);
        i.a(container, LotteryBgStyle.INSTANCE);
        i.a(container, new TypeZeroIconImage(this));
        return Unit.INSTANCE;
    }
}
