// Stand-in for Kotlin's Unit (obfuscated c.m): the one value, a.
package c;

public final class m {

    public static final m a = new m();

    private m() {
    }
}
