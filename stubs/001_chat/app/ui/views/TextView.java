// Stand-in for the UI framework's text view under its readable name: e.b.a.a.m.a0, with TextAttr.
package app.ui.views;

public class TextView extends e.b.a.a.m.a0 {
    @Override
    public e.b.a.a.a.g e() {
        return new TextAttr();
    }
}
