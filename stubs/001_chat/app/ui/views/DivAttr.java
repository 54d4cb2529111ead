// Stand-in for the UI framework's div attr under its readable name: e.b.a.a.m.a with margins, size,
// flexDirection and alignItems by name.
package app.ui.views;

public class DivAttr extends e.b.a.a.m.a {
    public void marginLeft(float value) {
        node.set("marginLeft", value);
    }

    public void marginTop(float value) {
        node.set("marginTop", value);
    }

    public void size(float width, float height) {
        a(width, height);
    }

    public void flexDirection(app.ui.layout.FlexDirection direction) {
        node.set("flexDirection", direction.name().toLowerCase());
    }

    public void alignItemsCenter() {
        a(e.b.a.a.f.a.CENTER);
    }
}
