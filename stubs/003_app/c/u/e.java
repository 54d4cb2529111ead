// Stand-in for Kotlin's StringsKt (obfuscated c.u.e): a is startsWith with its defaults (mask bit 2:
// ignoreCase left at false).
package c.u;

public final class e {

    private e() {
    }

    public static boolean a(String text, String prefix, boolean ignoreCase, int mask) {
        if ((mask & 2) != 0) ignoreCase = false;
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
