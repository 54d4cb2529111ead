// Stand-in for the UI framework's Color under its readable name: e.b.a.a.a.j.
package app.ui.base;

public class Color extends e.b.a.a.a.j {
    public Color(long argb) {
        super(argb);
    }
}
