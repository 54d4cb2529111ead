// Stand-in for the UI framework's ImageUri (obfuscated e.b.a.a.a.d0.e_2): c.a(name) and c.b(name) make the
// uri of an image asset in its two scopes (the common assets and the page's own); toString is the asset's
// name, which the printed view tree shows.
package e.b.a.a.a.d0;

public class e_2 {
    public static final Scopes c = new Scopes();
    private final String uri;

    protected e_2(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri;
    }

    public static final class Scopes {
        public e_2 a(String name) {
            return new e_2(name);
        }

        public e_2 b(String name) {
            return new e_2(name);
        }
    }
}
