// Stand-in for the UI framework's Color (obfuscated e.b.a.a.a.j): from an ARGB long or from r, g, b and
// alpha; toString is the colour as the attrs carry it, rgba(r,g,b,alpha). d.a() is white.
package e.b.a.a.a;

public class j {
    public static final Colors d = new Colors();
    private final String text;

    public j(long argb) {
        this((int) (argb >> 16) & 0xFF, (int) (argb >> 8) & 0xFF, (int) argb & 0xFF, ((argb >> 24) & 0xFF) / 255f);
    }

    public j(int red, int green, int blue, float alpha) {
        text = "rgba(" + red + "," + green + "," + blue + "," + pagecore.Json.write(alpha) + ")";
    }

    @Override
    public String toString() {
        return text;
    }

    public static final class Colors {
        public j a() {
            return new j(0xFFFFFFFFL);
        }
    }
}
