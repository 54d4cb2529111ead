// Stand-in for the UI framework's view container (obfuscated e.b.a.a.a.b0), base of pages, compose views,
// divs, lists and loops: a(child, init) adds a child view, runs init on it and, if the child is itself a
// container, builds it: its created hook D(), then its body C() run on it.
package e.b.a.a.a;

import kotlin.jvm.functions.Function1;

public abstract class b0<A, E> extends p {

    protected b0(String type) {
        super(type);
    }

    protected b0() {
    }

    /** The body, run on the container once it is created; null when it has none. */
    public Function1 C() {
        return null;
    }

    /** The created hook. */
    public void D() {
    }

    @SuppressWarnings("unchecked")
    public void a(p child, Function1 init) {
        node.add(child.node);
        init.invoke(child);
        if (child instanceof b0) ((b0<?, ?>) child).build();
    }

    @SuppressWarnings("unchecked")
    protected void build() {
        D();
        Function1 body = C();
        if (body != null) body.invoke(this);
    }
}
