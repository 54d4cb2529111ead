// Stand-in for the UI framework's event base, whose obfuscated name 005 never writes (the div and image events
// a.b.a.a.m.b_2, m.e are its kinds): a(handler) is click{}, kept on the view's node in the page runtime core;
// b() is the page that owns the view.
package a.b.a.a.a;

import pagecore.View;

public class Event {

    public final View node;

    public Event(View node) {
        this.node = node;
    }

    public void a(kotlin.jvm.functions.Function1 handler) {
        node.on("click", handler::invoke);
    }

    public a.b.a.a.j.BasePager b() {
        return (a.b.a.a.j.BasePager) node.pager().page;
    }
}
