// Stand-in for the UI framework's Color (obfuscated b.a.a.a.a.k): from an ARGB long or from r, g, b
// and alpha; toString is the colour as the attrs carry it, rgba(r,g,b,alpha).
package b.a.a.a.a;

public final class k {

    private final String text;

    public k(long argb) {
        this((int) (argb >> 16) & 0xFF, (int) (argb >> 8) & 0xFF, (int) argb & 0xFF, ((argb >> 24) & 0xFF) / 255f);
    }

    public k(int red, int green, int blue, float alpha) {
        text = "rgba(" + red + "," + green + "," + blue + "," + pagecore.Json.write(alpha) + ")";
    }

    @Override
    public String toString() {
        return text;
    }
}
