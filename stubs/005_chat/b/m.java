// Stand-in for Kotlin's Unit (obfuscated b.m in 005): the one value, a.
package b;

public final class m {

    public static final m a = new m();

    private m() {
    }
}
