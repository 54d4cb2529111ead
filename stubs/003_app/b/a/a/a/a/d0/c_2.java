// Stand-in for the UI framework's event base (obfuscated b.a.a.a.a.d0.c_2): a(handler) is click{},
// kept on the view's node in the page runtime core; b() is the pager that owns the view.
package b.a.a.a.a.d0;

import pagecore.View;

public class c_2 {

    public final View node;

    public c_2(View node) {
        this.node = node;
    }

    @SuppressWarnings("unchecked")
    public void a(kotlin.jvm.functions.Function1 handler) {
        node.on("click", params -> handler.invoke(new b_2()));
    }

    public b.a.a.a.i.b_2 b() {
        return (b.a.a.a.i.b_2) node.pager().page;
    }
}
