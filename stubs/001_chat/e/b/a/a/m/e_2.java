// Stand-in for the UI framework's image attr (obfuscated e.b.a.a.m.e_2): the attr base plus src of a URL
// and the members whose role the callers don't show (kept under their letters; h() and g() place the image
// absolutely in one part and fill the parent in the other).
package e.b.a.a.m;

public class e_2 extends e.b.a.a.a.g {
    public void a(String url, boolean flag) {
        node.set("src", url);
    }

    public void h() {
        letter("h", true);
    }

    public void g() {
        letter("g", true);
    }

    public void a(float value) {
        letter("a", value);
    }

    public void b(float value) {
        letter("b", value);
    }

    public void c(float value) {
        letter("c", value);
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

    public void g(float value) {
        letter("g", value);
    }

    public void h(float value) {
        letter("h", value);
    }
}
