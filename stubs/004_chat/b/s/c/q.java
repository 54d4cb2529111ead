// Stand-in for Kotlin's Ref.LongRef (obfuscated b.s.c.q): a long box, c.
package b.s.c;

public final class q {

    public long c;
}
