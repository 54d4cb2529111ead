// Stand-in for Kotlin's CollectionsKt (obfuscated f.o.a): a(values) is listOf.
package f.o;

import java.util.Arrays;
import java.util.List;

public final class a {
    private a() {
    }

    public static List<Object> a(Object[] values) {
        return Arrays.asList(values);
    }
}
