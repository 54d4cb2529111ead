package app.chat.entrance;

import a.b.a.a.a.i;
import kotlin.Unit;

public final class OtherTypeBranch extends b.p.c.i implements b.p.b.b_2 {
    public final LotteryContainerBody body;

    public OtherTypeBranch(LotteryContainerBody body) {
        super(1);
        this.body = body;
    }

    /**
     * Content for every type other than 0.
     */
    @Override
    public Object a(Object obj) {
        a.b.a.a.c.c conditionView = (a.b.a.a.c.c) obj;
        i.b(conditionView, new OtherTypeContainer(this));
        return Unit.INSTANCE;
    }
}
