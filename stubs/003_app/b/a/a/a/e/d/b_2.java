// Stand-in for the UI framework's layout edges (obfuscated b.a.a.a.e.d.b_2), by which a position is set.
package b.a.a.a.e.d;

public enum b_2 {
    POSITION_TOP, POSITION_LEFT, POSITION_BOTTOM, POSITION_RIGHT
}
