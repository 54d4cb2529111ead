/*
 * Returns the nickname list of the model's current gift each time it is called. GiftRowBuilder
 * pairs it with GiftItemFactory so the row's entries follow that list.
 */
package chat.gift.panel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GiftListProvider extends Lambda implements Function0 {
    public final GiftRowBuilder owner;

    @Override
    public Object invoke() {
        GiftPanelPresenter presenter = this.owner.owner.rootBuilder.presenter;
        return GiftPanelPresenter.access$getModel(presenter).getGift().getNickNames();
    }

    public GiftListProvider(GiftRowBuilder owner) {
        super(0);
        this.owner = owner;
    }
}
