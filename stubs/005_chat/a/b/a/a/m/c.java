// Stand-in for the UI framework's div view (obfuscated a.b.a.a.m.c in 005), a container: b(init) its attr block
// (a.b.a.a.m.a_2), a(init) its event block (a.b.a.a.m.b_2), a(child, init) adds a child view.
package a.b.a.a.m;

public final class c extends a.b.a.a.a.x {

    private final b_2 event = new b_2(node);

    public c() {
        super("div", a_2::new);
    }

    public void a(kotlin.jvm.functions.Function1 init) {
        init.invoke(event);
    }
}
