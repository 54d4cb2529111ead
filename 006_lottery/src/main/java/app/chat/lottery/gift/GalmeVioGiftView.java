package app.chat.lottery.gift;

import app.chat.base.BaseView;
import lottery.common.LogLevel;
import lottery.common.Logger;
import e.b.a.a.a.b0;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Gift card. Its holder's gift feeds the count text, the title image and the nested tip.
 */
public final class GalmeVioGiftView extends BaseView {
    // Returns this view's attribute holder.
    public static final LotteryGiftHolder getGiftHolder(GalmeVioGiftView view) {
        return (LotteryGiftHolder) view.i();
    }

    // Builds the gift view's children; keeps the view so the child styles can read its gift.
    static final class GiftViewContent extends Lambda implements Function1 {
        final GalmeVioGiftView view;

        @Override
        public Object invoke(Object receiver) {
            b0 builder = (b0) receiver;
            builder.b(GiftBackgroundStyle.INSTANCE);
            TipZIndexSlot tipSlot = new TipZIndexSlot(this);
            // A new GalmeVioGiftTipView is created each time this builder runs. TipZIndexSlot
            // passes this view's gift into it.
            builder.a(new GalmeVioGiftTipView(), tipSlot);
            e.b.a.a.a.i.a(builder, GiftBgSlot.INSTANCE);
            e.b.a.a.a.i.b(builder, new GiftCountSlot(this));
            e.b.a.a.a.i.a(builder, new GiftNameSlot(this));
            return Unit.INSTANCE;
        }

        GiftViewContent(GalmeVioGiftView view) {
            super(1);
            this.view = view;
        }
    }

    @Override
    public Function1<b0<?, ?>, Unit> C() {
        return new GiftViewContent(this);
    }

    @Override
    public void D() {
        super.D();
    }

    @Override
    public e.b.a.a.a.g e() {
        return new LotteryGiftHolder();
    }

    @Override
    public e.b.a.a.a.e0.c f() {
        return new LotteryGiftStyle();
    }

    @Override
    public void a(e.b.a.a.i.b.a.c data) {
        String message = "data：" + data;
        Logger.INSTANCE.log("GalmeVioGiftView", LogLevel.INFO, message);
    }

    @Override
    public void F() {
    }
}
