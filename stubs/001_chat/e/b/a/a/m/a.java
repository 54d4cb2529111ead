// Stand-in for the UI framework's div attr (obfuscated e.b.a.a.m.a): the container attr plus alignItems,
// flexDirection, justifyContent, absolute position (g()) and the members whose role the callers don't show
// (kept under their letters).
package e.b.a.a.m;

public class a extends e.b.a.a.a.o {
    public void a(e.b.a.a.f.a alignItems) {
        node.set("alignItems", alignItems.name().toLowerCase().replace('_', '-'));
    }

    public void a(e.b.a.a.f.b flexDirection) {
        node.set("flexDirection", flexDirection.name().toLowerCase());
    }

    public void a(e.b.a.a.f.c justifyContent) {
        d_2.a(justifyContent);
    }

    public void g() {
        node.set("position", "absolute");
    }

    public void b(float value) {
        letter("b", value);
    }

    public void d(float value) {
        letter("d", value);
    }

    public void e(float value) {
        letter("e", value);
    }

    public void f(float value) {
        letter("f", value);
    }

    public void j() {
        letter("j", true);
    }
}
