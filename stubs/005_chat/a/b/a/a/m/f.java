// Stand-in for the UI framework's image view (obfuscated a.b.a.a.m.f in 005): b(init) its attr block
// (a.b.a.a.m.d), a(init) its event block (a.b.a.a.m.e).
package a.b.a.a.m;

public final class f extends a.b.a.a.a.o {

    private final e event = new e(node);

    public f() {
        super("image", d::new);
    }

    public void a(kotlin.jvm.functions.Function1 init) {
        init.invoke(event);
    }
}
