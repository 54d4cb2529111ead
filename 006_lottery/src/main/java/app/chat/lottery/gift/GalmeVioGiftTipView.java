/*
 * Defines the tip view shown over a gift. C() returns a TipViewContent that builds the tip's
 * children, and each child style reads the same GiftData through getGiftHolder on this view. e()
 * supplies a LotteryGiftHolder whose gift starts as an empty GiftData, f() supplies a
 * LotteryGiftStyle, and a() only logs the data it receives.
 */
package app.chat.lottery.gift;

import app.chat.base.BaseView;
import lottery.common.LogLevel;
import lottery.common.Logger;
import e.b.a.a.a.b0;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GalmeVioGiftTipView extends BaseView {
    // Returns this view's attribute holder.
    public static final LotteryGiftHolder getGiftHolder(GalmeVioGiftTipView view) {
        return (LotteryGiftHolder) view.i();
    }

    // Builds the tip's children; keeps the view so the child styles can read its gift.
    static final class TipViewContent extends Lambda implements Function1 {
        final GalmeVioGiftTipView view;

        @Override
        public Object invoke(Object receiver) {
            // TipVisibilityStyle is passed to builder.b before any child is added. The children
            // then follow in order: background image, image-and-text row, secondary text.
            b0 builder = (b0) receiver;
            builder.b(new TipVisibilityStyle(this));
            e.b.a.a.a.i.a(builder, GiftBackgroundSlot.INSTANCE);
            e.b.a.a.a.i.c(builder, new LotteryGiftContent(this));
            e.b.a.a.a.i.b(builder, new SecondaryTextSlot(this));
            return Unit.INSTANCE;
        }

        TipViewContent(GalmeVioGiftTipView view) {
            super(1);
            this.view = view;
        }
    }

    @Override
    public Function1<b0<?, ?>, Unit> C() {
        return new TipViewContent(this);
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
        // The separator after "data" is a full-width colon.
        String message = "data：" + data;
        Logger.INSTANCE.log("GalmeVioGiftTipView", LogLevel.INFO, message);
    }

    @Override
    public void F() {
    }
}
