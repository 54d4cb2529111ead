// Stand-in for the UI framework's Color (obfuscated a.b.a.a.a.j in 005): from r, g, b and alpha; toString is the
// colour as the attrs carry it, rgba(r,g,b,alpha).
package a.b.a.a.a;

public final class j {

    private final String text;

    public j(int red, int green, int blue, float alpha) {
        text = "rgba(" + red + "," + green + "," + blue + "," + pagecore.Json.write(alpha) + ")";
    }

    @Override
    public String toString() {
        return text;
    }
}
