// Stand-in for the UI framework's global coroutine scope (obfuscated a.b.a.a.b.h): the one value, c.
package a.b.a.a.b;

public final class h {

    public static final h c = new h();

    private h() {
    }
}
