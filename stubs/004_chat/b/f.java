// Stand-in for Kotlin's NoWhenBranchMatchedException (obfuscated b.f): the real one.
package b;

public final class f extends kotlin.NoWhenBranchMatchedException {
}
