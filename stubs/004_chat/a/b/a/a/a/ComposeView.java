// Stand-in for the UI framework's compose view, whose obfuscated name 004 never writes: a container
// that builds its own body. C() is the body, e()/f() make its attr and event (i()/j() read them), D()
// runs once it is built and F() when it is removed. When a parent adds it, the body is built first,
// then what the parent sets (so the parent's click handler replaces one of the body), then D().
package a.b.a.a.a;

import kotlin.jvm.functions.Function1;

public abstract class ComposeView extends e0<Object, Object> {

    protected ComposeView() {
        super("compose");
        node.set("view", getClass().getSimpleName());
    }

    public abstract Function1 C();

    public abstract i e();

    public abstract a.b.a.a.a.h0.e f();

    public void D() {
    }

    public void F() {
    }

    public i i() {
        return attr();
    }

    public a.b.a.a.a.h0.e j() {
        return event();
    }

    @Override
    protected i createAttr() {
        return e();
    }

    @Override
    protected a.b.a.a.a.h0.e createEvent() {
        return f();
    }

    /** Builds the body on this view. */
    @SuppressWarnings("unchecked")
    protected final void build() {
        C().invoke(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void added(Function1 init) {
        build();
        init.invoke(this);
        D();
    }

    @Override
    protected void removed() {
        F();
        super.removed();
    }
}
