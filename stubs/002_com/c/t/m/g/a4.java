package c.t.m.g;

/**
 * Stand-in for a number helper of the location SDK (obfuscated, not served): the equality of two
 * coordinates or radii that the geofence's value classes compare with.
 */
public final class a4 {
    private a4() {
    }

    public static boolean a(double x, double y) {
        return Double.compare(x, y) == 0;
    }

    public static boolean a(float x, float y) {
        return Float.compare(x, y) == 0;
    }
}
