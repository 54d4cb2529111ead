// Stand-in for Kotlin's ReadWriteProperty (obfuscated f.q.a): a(thisRef, property) is getValue and
// a(thisRef, property, value) setValue.
package f.q;

public interface a {
    Object a(Object thisRef, f.s.h property);

    void a(Object thisRef, f.s.h property, Object value);
}
