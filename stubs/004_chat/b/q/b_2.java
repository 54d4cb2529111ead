// Stand-in for Kotlin's Continuation (obfuscated b.q.b_2): a(value) resumes it.
package b.q;

public interface b_2 {
    void a(Object value);
}
