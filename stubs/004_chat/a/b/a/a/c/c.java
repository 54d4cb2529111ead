// Stand-in for the UI framework's empty init of a bind container (obfuscated a.b.a.a.c.c): d sets nothing.
package a.b.a.a.c;

public final class c {

    public static final kotlin.jvm.functions.Function1<Object, kotlin.Unit> d = container -> kotlin.Unit.INSTANCE;

    private c() {
    }
}
