// Stand-in for the UI framework's div view (obfuscated b.a.a.a.l.c_2), a container: b(init) its attr
// block (b.a.a.a.l.a), a(init) its event block (b.a.a.a.l.b_2), a(child, init) adds a child view and
// runs init on it.
package b.a.a.a.l;

import b.a.a.a.a.p;

public class c_2 extends p {

    private final b_2 event = new b_2(node);

    public c_2() {
        this("div");
    }

    protected c_2(String type) {
        super(type, a::new);
    }

    @SuppressWarnings("unchecked")
    public void a(kotlin.jvm.functions.Function1 init) {
        init.invoke(event);
    }

    @SuppressWarnings("unchecked")
    public void a(p child, kotlin.jvm.functions.Function1 init) {
        node.add(child.node);
        init.invoke(child);
    }
}
