// Stand-in for Kotlin's CollectionsKt (obfuscated b.p.a_2): a is listOf.
package b.p;

import java.util.List;

public final class a_2 {

    private a_2() {
    }

    public static List<Object> a(Object[] elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }
}
