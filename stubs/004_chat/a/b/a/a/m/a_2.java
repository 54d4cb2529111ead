// Stand-in for the UI framework's div attr (obfuscated a.b.a.a.m.a_2): the container attr's members.
package a.b.a.a.m;

public final class a_2 extends a.b.a.a.a.p {
}
