// Stand-in for the UI framework's justifyContent values (obfuscated b.a.a.a.e.c_2); only CENTER is used.
package b.a.a.a.e;

public enum c_2 {
    CENTER
}
