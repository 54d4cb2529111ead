// Stand-in for Kotlin's KProperty (obfuscated b.w.h); no member is used.
package b.w;

public interface h {
}
