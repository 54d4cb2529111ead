/*
 * Calls e(34) and a(53, 19) on the image, then chooses an image resource by the LotteryEntryPage's
 * current panel status.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 加载图片
 */
public final class LotteryImageStyler extends Lambda implements Function1 {
    public final LotteryImageBinder owner;

    @Override
    public Object invoke(Object o) {
        a.b.a.a.m.d image = (a.b.a.a.m.d) o;
        image.e(34.0F);
        image.a(53.0F, 19.0F);
        // Each branch reads the status afresh. lotterying_panel, lotteryed_panel and
        // accept_lottery_panel each map to their own image resource. Any other status, null
        // included since areEqual returns false, applies no image here.
        if (Intrinsics.areEqual((Object) LotteryEntryPage.getViewState(owner.owner.page).getPanelStatus(),
                (Object) "lotterying_panel")) {
            a.b.a.a.a.k.a(image, a.b.a.a.a.g0.e.c.a("tmes_lotterying.png"), false, 2, null);
        } else if (Intrinsics.areEqual((Object) LotteryEntryPage.getViewState(owner.owner.page).getPanelStatus(),
                (Object) "lotteryed_panel")) {
            a.b.a.a.a.k.a(image, a.b.a.a.a.g0.e.c.a("tmes_lotteryed.png"), false, 2, null);
        } else if (Intrinsics.areEqual((Object) LotteryEntryPage.getViewState(owner.owner.page).getPanelStatus(),
                (Object) "accept_lottery_panel")) {
            a.b.a.a.a.k.a(image, a.b.a.a.a.g0.e.c.a("tmes_accept_lottery.png"), false, 2, null);
        }
        return Unit.INSTANCE;
    }

    public LotteryImageStyler(LotteryImageBinder owner) {
        super(1);
        this.owner = owner;
    }
}
