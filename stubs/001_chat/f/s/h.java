// Stand-in for Kotlin's KProperty (obfuscated f.s.h); no member is used.
package f.s;

public interface h {
}
