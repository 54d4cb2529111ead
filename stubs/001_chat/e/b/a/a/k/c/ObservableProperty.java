// Stand-in for the UI framework's observable property delegate, whose obfuscated name the parts never write
// (e.b.a.a.a.i.b and e.b.a.a.k.c.j.a make it): a value of the page runtime core's Observable, read and
// written as Kotlin's ReadWriteProperty.
package e.b.a.a.k.c;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import pagecore.Observable;

public final class ObservableProperty implements ReadWriteProperty<Object, Object> {
    private final Observable<Object> value;

    public ObservableProperty(Object initial) {
        value = new Observable<>(initial);
    }

    @Override
    public Object getValue(Object thisRef, KProperty<?> property) {
        return value.get();
    }

    @Override
    public void setValue(Object thisRef, KProperty<?> property, Object newValue) {
        value.set(newValue);
    }
}
