// Stand-in for the UI framework's empty init of a conditional container (obfuscated a.b.a.a.c.g): d sets
// nothing.
package a.b.a.a.c;

public final class g {

    public static final kotlin.jvm.functions.Function1<Object, kotlin.Unit> d = container -> kotlin.Unit.INSTANCE;

    private g() {
    }
}
