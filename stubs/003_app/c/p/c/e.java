// Stand-in for Kotlin's DefaultConstructorMarker (obfuscated c.p.c.e); only ever passed as null.
package c.p.c;

public final class e {

    private e() {
    }
}
