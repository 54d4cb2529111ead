// Stand-in for Kotlin's EmptyCoroutineContext (obfuscated b.q.f): the one value, c.
package b.q;

public final class f {

    public static final f c = new f();

    private f() {
    }
}
