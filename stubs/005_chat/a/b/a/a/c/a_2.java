// Stand-in for the UI framework's kinds of conditional view (obfuscated a.b.a.a.c.a_2 in 005): vif and velse.
package a.b.a.a.c;

public enum a_2 {
    VIF, VELSE
}
