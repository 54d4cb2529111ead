// Stand-in for the UI framework's ImageUri under its readable name: e.b.a.a.a.d0.e_2; Companion.resolve is
// the page's own asset scope.
package app.ui.base.res;

public class ImageUri extends e.b.a.a.a.d0.e_2 {
    public static final Resolver Companion = new Resolver();

    private ImageUri(String uri) {
        super(uri);
    }

    public static final class Resolver {
        public ImageUri resolve(String name) {
            return new ImageUri(c.b(name).toString());
        }
    }
}
