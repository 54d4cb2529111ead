// Stand-in for the UI framework's flexDirection values (obfuscated a.b.a.a.f.b_2 in 005).
package a.b.a.a.f;

public enum b_2 {
    COLUMN, ROW
}
