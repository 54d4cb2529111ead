// Stand-in for Kotlin's DefaultConstructorMarker (obfuscated f.p.c.e_2); only ever passed as null.
package f.p.c;

public final class e_2 {
    private e_2() {
    }
}
