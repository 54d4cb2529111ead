// Stand-in for the UI framework's event base (obfuscated e.b.a.a.a.e0.c): a(handler) is click{}, kept on
// the view's node in the page runtime core; a click gives the handler a ClickParams.
package e.b.a.a.a.e0;

import kotlin.jvm.functions.Function1;
import pagecore.View;

public class c {
    public View node;

    public void bind(View view) {
        node = view;
    }

    @SuppressWarnings("unchecked")
    public void a(Function1 handler) {
        node.on("click", params -> handler.invoke(new app.ui.base.event.ClickParams()));
    }
}
