// Stand-in for the UI framework's image view (obfuscated b.a.a.a.l.f): b(init) its attr block
// (b.a.a.a.l.d), a(init) its event block (b.a.a.a.l.e).
package b.a.a.a.l;

import b.a.a.a.a.p;

public final class f extends p {

    private final e event = new e(node);

    public f() {
        super("image", d::new);
    }

    @SuppressWarnings("unchecked")
    public void a(kotlin.jvm.functions.Function1 init) {
        init.invoke(event);
    }
}
