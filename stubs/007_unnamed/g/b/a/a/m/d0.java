// Stand-in for a view type of the UI framework as 007 names it (obfuscated g.b.a.a.m.d0), the receiver of
// 007's configurers.
package g.b.a.a.m;

public class d0 extends g.b.a.a.a.p {
}
