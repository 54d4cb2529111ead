// Stand-in for the UI framework's conditional kinds (obfuscated a.b.a.a.c.d); only VIF is used.
package a.b.a.a.c;

public enum d {
    VIF
}
