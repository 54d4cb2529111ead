// Stand-in for the UI framework's click params (obfuscated b.a.a.a.a.d0.b_2), given to click handlers,
// which only check it is not null.
package b.a.a.a.a.d0;

public final class b_2 {
}
