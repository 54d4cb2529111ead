// Stand-in for the UI framework's gradient colour stop (obfuscated e.b.a.a.a.k): a colour at a position.
package e.b.a.a.a;

public final class k {
    private final j color;
    private final float position;

    public k(j color, float position) {
        this.color = color;
        this.position = position;
    }

    @Override
    public String toString() {
        return color + " " + pagecore.Json.write(position);
    }
}
