// Stand-in for the UI framework's image event under its readable name: e.b.a.a.m.f_2 with click by name.
package app.ui.views;

import kotlin.jvm.functions.Function1;

public class ImageEvent extends e.b.a.a.m.f_2 {
    public void click(Function1 handler) {
        a(handler);
    }
}
