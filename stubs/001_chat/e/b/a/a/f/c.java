// Stand-in for the UI framework's justifyContent values (obfuscated e.b.a.a.f.c); only CENTER is used.
package e.b.a.a.f;

public enum c {
    CENTER
}
