// Stand-in for the UI framework's text attr (obfuscated a.b.a.a.m.g): the attr base plus the text, its
// font, colour, single line, transform and animation.
package a.b.a.a.m;

public final class g extends a.b.a.a.a.i {

    public void a(boolean singleLine) {
        node.set("singleLine", singleLine);
    }

    public void g(float fontSize) {
        node.set("fontSize", fontSize);
    }

    /** Bold. */
    public void j() {
        node.set("fontWeight", "bold");
    }

    public void a(String fontFamily) {
        node.set("fontFamily", fontFamily);
    }

    public void a(a.b.a.a.a.l colour) {
        node.set("color", colour.toString());
    }

    public void b(String text) {
        node.set("text", text);
    }

    public void a(a.b.a.a.a.d0 transform) {
        node.set("transform", transform.toString());
    }

    public void a(a.b.a.a.a.d animation, Object value) {
        node.set("animation", animation + " on " + value);
    }
}
