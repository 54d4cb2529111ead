// Stand-in for the UI framework's Color (obfuscated a.b.a.a.a.l): from an ARGB long; d is its companion,
// whose a() is white. toString is the colour as the attrs carry it, rgba(r,g,b,alpha).
package a.b.a.a.a;

public final class l {

    public static final Companion d = new Companion();

    private final String text;

    public l(long argb) {
        text = "rgba(" + ((argb >> 16) & 0xFF) + "," + ((argb >> 8) & 0xFF) + "," + (argb & 0xFF) + ","
                + pagecore.Json.write(((argb >> 24) & 0xFF) / 255f) + ")";
    }

    @Override
    public String toString() {
        return text;
    }

    public static final class Companion {

        public l a() {
            return new l(0xFFFFFFFFL);
        }
    }
}
