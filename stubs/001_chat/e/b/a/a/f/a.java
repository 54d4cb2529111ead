// Stand-in for the UI framework's alignItems values (obfuscated e.b.a.a.f.a).
package e.b.a.a.f;

public enum a {
    CENTER, FLEX_END
}
