// Stand-in for the UI framework's scroller attr (obfuscated e.b.b.a.a.a): the container attr plus the
// members whose role the callers don't show (kept under their letters).
package e.b.b.a.a;

public class a extends e.b.a.a.a.o {
    public void h() {
        letter("h", true);
    }

    public void a(float value) {
        letter("a", value);
    }

    public void c(float value) {
        letter("c", value);
    }

    public void f(float value) {
        letter("f", value);
    }

    public void g(float value) {
        letter("g", value);
    }
}
