// Stand-in for the UI framework's justifyContent values (obfuscated a.b.a.a.f.c in 005); only CENTER is used.
package a.b.a.a.f;

public enum c {
    CENTER
}
