/*
 * Supplies the loop view's items: each call reads GalmeVioPanelPage.readGiftProps for the panel
 * via GalmeVioBuilder's host, with no caching here.
 */
package app.chat.lottery.panel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final  class PageProvider
        extends Lambda
        implements Function0
{
    public final GalmeVioBuilder parent;

    public PageProvider(GalmeVioBuilder paramGalmeVioBuilder)
    {
        super(0);
        parent = paramGalmeVioBuilder;
    }

    @Override
    public final Object invoke()
    {
        return GalmeVioPanelPage.readGiftProps(parent.host.page.builder.panel);
    }
}
