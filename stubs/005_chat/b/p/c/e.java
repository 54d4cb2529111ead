// Stand-in for Kotlin's DefaultConstructorMarker (obfuscated b.p.c.e in 005); only ever passed as null.
package b.p.c;

public final class e {

    private e() {
    }
}
