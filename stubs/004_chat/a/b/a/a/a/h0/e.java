// Stand-in for the UI framework's event base (obfuscated a.b.a.a.a.h0.e): a(handler) is click{}, kept on
// the view's node in the page runtime core (a later one replaces it); the handler gets the click params.
package a.b.a.a.a.h0;

import kotlin.jvm.functions.Function1;
import pagecore.View;

public class e {

    /** The view's node; set by the view that made this event. */
    public View node;

    @SuppressWarnings("unchecked")
    public void a(Function1 handler) {
        node.on("click", params -> handler.invoke(params == null ? new a.b.a.a.i.b.a.c() : params));
    }
}
