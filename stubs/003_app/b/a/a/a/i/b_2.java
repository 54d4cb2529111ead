// Stand-in for the UI framework's pager interface (obfuscated b.a.a.a.i.b_2), which b.a.a.a.i.t is.
package b.a.a.a.i;

public interface b_2 {
}
