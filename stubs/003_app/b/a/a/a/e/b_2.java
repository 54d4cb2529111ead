// Stand-in for the UI framework's flexDirection values (obfuscated b.a.a.a.e.b_2).
package b.a.a.a.e;

public enum b_2 {
    COLUMN, ROW
}
