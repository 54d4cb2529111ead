// Stand-in for the UI framework's declarative view base (obfuscated a.b.a.a.a.q) on the page runtime
// core's View: its node, b(init) its attr block (run as a tracked block, so that it runs again when an
// observable it reads changes) and a(init) its event block. A view made by its parent is added by
// added(init) (e0.a(view, init)), and removed() when its parent rebuilds its children.
package a.b.a.a.a;

import kotlin.jvm.functions.Function1;
import pagecore.Observable;
import pagecore.View;

public abstract class q {

    public final View node;
    private i attr;
    private a.b.a.a.a.h0.e event;

    protected q(String type) {
        node = new View(type);
    }

    /** The view's attr, made on first use. */
    protected abstract i createAttr();

    /** The view's event, made on first use. */
    protected a.b.a.a.a.h0.e createEvent() {
        return new a.b.a.a.a.h0.e();
    }

    protected final i attr() {
        if (attr == null) {
            attr = createAttr();
            attr.node = node;
        }
        return attr;
    }

    protected final a.b.a.a.a.h0.e event() {
        if (event == null) {
            event = createEvent();
            event.node = node;
        }
        return event;
    }

    @SuppressWarnings("unchecked")
    public void b(Function1 init) {
        Observable.track(() -> init.invoke(attr()));
    }

    @SuppressWarnings("unchecked")
    public void a(Function1 init) {
        init.invoke(event());
    }

    /** The parent added this view: init is what the parent set on it. */
    @SuppressWarnings("unchecked")
    protected void added(Function1 init) {
        init.invoke(this);
    }

    /** The parent dropped this view. */
    protected void removed() {
    }
}
