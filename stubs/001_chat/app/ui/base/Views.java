// Stand-in for the UI framework's top-level functions under their readable names: srcDefault is
// e.b.a.a.a.i's src with its defaults, addText its text child builder.
package app.ui.base;

import kotlin.jvm.functions.Function1;

public final class Views {
    private Views() {
    }

    public static void srcDefault(app.ui.views.ImageAttr attr, app.ui.base.res.ImageUri uri, boolean flag, int mask, Object marker) {
        e.b.a.a.a.i.a(attr, uri, flag, mask, marker);
    }

    public static void addText(app.ui.views.DivView parent, Function1 init) {
        e.b.a.a.a.i.b(parent, init);
    }
}
