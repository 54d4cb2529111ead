// Stand-in for the UI framework's alignItems values (obfuscated b.a.a.a.e.a); only CENTER is used.
package b.a.a.a.e;

public enum a {
    CENTER
}
