// Stand-in for the UI framework's empty init block given with a VELSE view (obfuscated a.b.a.a.c.d in 005).
package a.b.a.a.c;

public final class d {

    public static final kotlin.jvm.functions.Function1 b_3 = view -> kotlin.Unit.INSTANCE;

    private d() {
    }
}
