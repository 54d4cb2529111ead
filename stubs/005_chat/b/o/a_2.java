// Stand-in for Kotlin's CollectionsKt (obfuscated b.o.a_2 in 005): a is listOf.
package b.o;

import java.util.Arrays;
import java.util.List;

public final class a_2 {

    private a_2() {
    }

    public static List<Object> a(Object[] items) {
        return Arrays.asList(items);
    }
}
