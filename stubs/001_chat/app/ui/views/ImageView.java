// Stand-in for the UI framework's image view under its readable name: e.b.a.a.m.g, with ImageAttr and
// ImageEvent.
package app.ui.views;

public class ImageView extends e.b.a.a.m.g {
    @Override
    public e.b.a.a.a.g e() {
        return new ImageAttr();
    }

    @Override
    public e.b.a.a.a.e0.c f() {
        return new ImageEvent();
    }
}
