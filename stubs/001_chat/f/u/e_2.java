// Stand-in for Kotlin's StringsKt (obfuscated f.u.e_2): b(text) is isNullOrBlank.
package f.u;

public final class e_2 {
    private e_2() {
    }

    public static boolean b(String text) {
        return text == null || text.isBlank();
    }
}
