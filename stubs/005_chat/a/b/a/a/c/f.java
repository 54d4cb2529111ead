// Stand-in for the UI framework's empty init block given with a VIF view (obfuscated a.b.a.a.c.f in 005).
package a.b.a.a.c;

public final class f {

    public static final kotlin.jvm.functions.Function1 b_3 = view -> kotlin.Unit.INSTANCE;

    private f() {
    }
}
