// Stand-in for the UI framework's text attr under its readable name: e.b.a.a.m.x with its members by name.
package app.ui.views;

import app.ui.base.Color;

public class TextAttr extends e.b.a.a.m.x {
    public void autoScale(boolean value) {
        node.set("autoScale", value);
    }

    public void fontSize(float size) {
        j(size);
    }

    public void fontWeightBold() {
        j();
    }

    public void textAlignCenter() {
        node.set("textAlign", "center");
    }

    public void textShadow(float x, float y, float radius, Color color) {
        a(x, y, radius, color);
    }

    public void setProp(String key, Object value) {
        c(key, value);
    }

    public void text(String text) {
        a(text);
    }

    public void color(Color color) {
        a(color);
    }
}
