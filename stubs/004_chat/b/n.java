// Stand-in for Kotlin's Unit under 004's obfuscated name (b.n): the one value, a. (kotlin.Unit is final,
// so this cannot be it; no caller compares the two.)
package b;

public final class n {

    public static final n a = new n();

    private n() {
    }
}
