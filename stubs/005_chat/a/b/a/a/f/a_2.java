// Stand-in for the UI framework's alignItems values (obfuscated a.b.a.a.f.a_2 in 005); only CENTER is used.
package a.b.a.a.f;

public enum a_2 {
    CENTER
}
