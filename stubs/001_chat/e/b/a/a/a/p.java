// Stand-in for the UI framework's declarative view base (obfuscated e.b.a.a.a.p), a node of the page runtime
// core's view tree. e() and f() make the view's attr and event objects (views and compose views override
// them), i() is the attr; b(block) runs an attr block as a tracked block (again when an observable it read
// changes) and a(block) an event block. attr/event are the same two under the names 006 also calls.
package e.b.a.a.a;

import kotlin.jvm.functions.Function1;
import pagecore.Observable;
import pagecore.View;

public abstract class p {
    public final View node;
    private g attr;
    private e.b.a.a.a.e0.c events;

    protected p(String type) {
        node = new View(type);
    }

    /** A compose view: its type is its class's name. */
    protected p() {
        node = new View(getClass().getSimpleName());
    }

    public g e() {
        return new g();
    }

    public e.b.a.a.a.e0.c f() {
        return new e.b.a.a.a.e0.c();
    }

    public g i() {
        if (attr == null) {
            attr = e();
            attr.bind(node);
        }
        return attr;
    }

    public e.b.a.a.a.e0.c events() {
        if (events == null) {
            events = f();
            events.bind(node);
        }
        return events;
    }

    @SuppressWarnings("unchecked")
    public void b(Function1 block) {
        Observable.track(() -> block.invoke(i()));
    }

    @SuppressWarnings("unchecked")
    public void a(Function1 block) {
        block.invoke(events());
    }

    public void attr(Function1 block) {
        b(block);
    }

    public void event(Function1 block) {
        a(block);
    }
}
