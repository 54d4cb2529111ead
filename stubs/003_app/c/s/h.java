// Stand-in for Kotlin's KProperty (obfuscated c.s.h); no member is used.
package c.s;

public interface h {
}
