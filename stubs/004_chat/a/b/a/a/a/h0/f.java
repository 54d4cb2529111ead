// Stand-in for the UI framework's event names (obfuscated a.b.a.a.a.h0.f); c is the name.
package a.b.a.a.a.h0;

public enum f {
    ANIMATION_COMPLETE("animationCompletion");

    public final String c;

    f(String name) {
        c = name;
    }
}
