// Stand-in for Kotlin's ReadWriteProperty (obfuscated b.t.a_2): a(thisRef, property) gets the value,
// a(thisRef, property, value) sets it.
package b.t;

public interface a_2 {

    Object a(Object thisRef, b.w.h property);

    void a(Object thisRef, b.w.h property, Object value);
}
