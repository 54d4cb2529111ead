// Stand-in for the UI framework's text attr (obfuscated e.b.a.a.m.x): the attr base plus the text (a(String)
// in 006, b(String) in 001, where a(String) is the font family and the text set next replaces it), colour,
// shadow, lines, font size (j(float)), bold (j()), e() the page that owns the view, and the members whose
// role the callers don't show (kept under their letters). i_2 marks a background image set by hand.
package e.b.a.a.m;

public class x extends e.b.a.a.a.g {
    public boolean i_2;

    public void a(String text) {
        node.set("text", text);
    }

    public void b(String text) {
        node.set("text", text);
    }

    public void a(e.b.a.a.a.j color) {
        node.set("color", color.toString());
    }

    public void a(float x, float y, float radius, e.b.a.a.a.j color) {
        node.set("textShadow", x + " " + y + " " + radius + " " + color);
    }

    public void a(int lines) {
        node.set("numberOfLines", lines);
    }

    public void j(float size) {
        node.set("fontSize", size);
    }

    public void j() {
        node.set("fontWeight", "bold");
    }

    public Object e() {
        return node.pager().page;
    }

    public void b(boolean value) {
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

    public void h(float value) {
        letter("h", value);
    }

    public void i(float value) {
        letter("i", value);
    }
}
