// Stand-in for the UI framework's empty init block given with a VIF view (obfuscated a.b.a.a.c.f in 005).
package a.b.a.a.c;

public final class f {

    public static final b.p.b.b_2 b_3 = view -> kotlin.Unit.INSTANCE;

    private f() {
    }
}
