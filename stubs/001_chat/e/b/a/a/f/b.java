// Stand-in for the UI framework's flexDirection values (obfuscated e.b.a.a.f.b); only ROW is used.
package e.b.a.a.f;

public enum b {
    ROW
}
