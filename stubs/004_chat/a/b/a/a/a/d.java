// Stand-in for the UI framework's Animation (obfuscated a.b.a.a.a.d): i is its companion, whose
// a_2.a(companion, seconds, key, mask) makes a linear animation of that duration; toString is the attr's
// text.
package a.b.a.a.a;

public final class d {

    public static final a_2 i = new a_2();

    private final String text;

    private d(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    public static final class a_2 {

        /** linear with its defaults: mask bit 2 leaves the key null. */
        public static d a(a_2 companion, float durationSeconds, Object key, int mask) {
            return new d("linear " + pagecore.Json.write(durationSeconds) + "s");
        }
    }
}
