/*
 * Styles the countdown text view with fixed size, font family and colour settings. Each time it
 * runs, it pulls the current countdown string from the page.
 */
package app.chat.lottery.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CountdownStyle extends Lambda implements Function1 {
    public final ItemsBuilder itemsBuilder;

    public CountdownStyle(ItemsBuilder itemsBuilder) {
        super(1);
        this.itemsBuilder = itemsBuilder;
    }

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.x receiver = (e.b.a.a.m.x) o;
        if (receiver == null) {
            Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.b(true);
        receiver.j(13.0f);
        receiver.j();
        receiver.a(1.0f, 1.0f, 1.0f, new e.b.a.a.a.j(4290146348L));
        receiver.c("fontFamily", "FZLANTY_ZHONGCUJW--GB1-0");
        // Follows ItemsBuilder, ButtonsLayer, PanelContent, PanelRoot and BodyBuilder back to the
        // page. The value starts from the countDownText page parameter and is replaced on each
        // chat_lottery_countdown_time event.
        receiver.a(GalmeVioPanelPage.readCountdownText(this.itemsBuilder.host.host.page.builder.panel));
        receiver.a(new e.b.a.a.a.j(4294963311L));
        return Unit.INSTANCE;
    }
}
