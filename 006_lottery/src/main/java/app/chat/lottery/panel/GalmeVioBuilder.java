/*
 * Builds the gift row: sizes the DivView with RowSizeStyle, then adds a LoopView whose items come
 * from PageProvider and are made by ItemBinder inside an ItemCreator; both callbacks keep this
 * builder to reach host's panel.
 */
package app.chat.lottery.panel;

import app.ui.list.ItemCreator;
import app.ui.list.LoopInit;
import app.ui.list.LoopView;
import app.ui.views.DivView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final  class GalmeVioBuilder
        extends Lambda
        implements Function1
{
    public final PanelContent host;

    public GalmeVioBuilder(PanelContent paramPanelContent)
    {
        super(1);
        host = paramPanelContent;
    }

    @Override
    public final Object invoke(Object receiver)
    {
        if (receiver == null)
        {
            Intrinsics.checkNotNullParameter(null, "receiver$0");
            throw null;
        }
        ((DivView)receiver).attr(RowSizeStyle.INSTANCE);
        PageProvider localPageProvider = new PageProvider(this);
        ItemBinder localItemBinder = new ItemBinder(this);
        ItemCreator localItemCreator = new ItemCreator(localItemBinder);
        // The same provider and creator go to both the LoopView and its LoopInit, so reading the
        // list and creating items use one source.
        LoopView localLoopView = new LoopView(localPageProvider, localItemCreator, false, 4);
        ((DivView)receiver).addChild(localLoopView, new LoopInit(localPageProvider, localItemCreator));
        return Unit.INSTANCE;
    }
}
