// Stand-in for Kotlin's Unit (obfuscated f.m): the one value, a.
package f;

public final class m {
    public static final m a = new m();

    private m() {
    }
}
