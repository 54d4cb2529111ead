// Stand-in for the UI framework's ImageUri (obfuscated b.a.a.a.a.c0.e): c_3.a(name) is a page asset;
// toString is the asset's name.
package b.a.a.a.a.c0;

public final class e {

    public static final Companion c_3 = new Companion();

    private final String asset;

    private e(String asset) {
        this.asset = asset;
    }

    @Override
    public String toString() {
        return asset;
    }

    public static final class Companion {

        public e a(String asset) {
            return new e(asset);
        }
    }
}
