// Stand-in for Kotlin's Random.Default (obfuscated b.u.c.b_3): a(from, until) is nextInt, the real one.
package b.u.c;

public final class b_3 {

    private b_3() {
    }

    public static int a(int from, int until) {
        return kotlin.random.Random.Default.nextInt(from, until);
    }
}
