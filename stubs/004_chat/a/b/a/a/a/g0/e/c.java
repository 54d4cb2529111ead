// Stand-in for the UI framework's ImageUri (obfuscated a.b.a.a.a.g0.e.c): a(name) is a page asset;
// toString is the asset's name.
package a.b.a.a.a.g0.e;

public final class c {

    private final String asset;

    private c(String asset) {
        this.asset = asset;
    }

    public static c a(String asset) {
        return new c(asset);
    }

    @Override
    public String toString() {
        return asset;
    }
}
