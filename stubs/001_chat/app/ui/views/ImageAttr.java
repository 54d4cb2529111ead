// Stand-in for the UI framework's image attr under its readable name: e.b.a.a.m.e_2 with margins and size
// by name.
package app.ui.views;

public class ImageAttr extends e.b.a.a.m.e_2 {
    public void marginTop(float value) {
        node.set("marginTop", value);
    }

    public void marginLeft(float value) {
        node.set("marginLeft", value);
    }

    public void size(float width, float height) {
        a(width, height);
    }
}
