// Stand-in for the UI framework's top-level functions (obfuscated a.b.a.a.a.k): the observable property
// and list delegates (b(initial), a()), the Image and Text child builders, an image attr's src, the
// four-edge margin, boolean to 0/1, and the intercepted continuation.
package a.b.a.a.a;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import pagecore.Observable;

public final class k {

    private k() {
    }

    /** An observable property with its initial value (a delegate of either half of 004). */
    public static Property b(Object initial) {
        return new Property(initial);
    }

    /** An observable list property. */
    public static Property a() {
        return new Property(new a.b.a.a.k.f.d<>());
    }

    /** src with its defaults: mask bit 2 leaves the flag after the uri at false, as every caller does. */
    public static void a(a.b.a.a.m.d attr, a.b.a.a.a.g0.e.c uri, boolean flag, int mask, Object marker) {
        attr.node.set("src", uri.toString());
    }

    /** Adds an image child to container and runs init on it. */
    public static void a(e0 container, Function1 init) {
        container.a(new a.b.a.a.m.f(), init);
    }

    /** Adds a text child to container and runs init on it. */
    public static void b(e0 container, Function1 init) {
        container.a(new a.b.a.a.m.j(), init);
    }

    /** margin with its defaults: mask bits 1, 2, 4 leave top, left and bottom at 0. */
    public static void a(a.b.a.a.m.a_2 attr, float top, float left, float bottom, float right, int mask, Object marker) {
        if ((mask & 1) != 0) top = 0;
        if ((mask & 2) != 0) left = 0;
        if ((mask & 4) != 0) bottom = 0;
        attr.node.set("margin", java.util.List.of(top, left, bottom, right));
    }

    public static int a(boolean value) {
        return value ? 1 : 0;
    }

    public static Continuation a(Continuation continuation) {
        return continuation;
    }

    /** The delegate: an Observable of the page runtime core. */
    @SuppressWarnings("rawtypes")
    public static final class Property implements ReadWriteProperty {

        private final Observable<Object> value;

        Property(Object initial) {
            value = new Observable<>(initial);
        }

        @Override
        public Object getValue(Object thisRef, KProperty property) {
            return value.get();
        }

        @Override
        public void setValue(Object thisRef, KProperty property, Object newValue) {
            value.set(newValue);
        }
    }
}
