// Stand-in for the UI framework's translate value (obfuscated a.b.a.a.a.d0): x and y as fractions of the
// view's size; toString is the attr's text.
package a.b.a.a.a;

public final class d0 {

    private final float x;
    private final float y;

    public d0(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "translate(" + pagecore.Json.write(x) + "," + pagecore.Json.write(y) + ")";
    }
}
