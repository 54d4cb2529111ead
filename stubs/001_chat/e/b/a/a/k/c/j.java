// Stand-in for the UI framework's reactive helpers (obfuscated e.b.a.a.k.c.j): a() is the delegate of an
// observable list property.
package e.b.a.a.k.c;

import com.tencent.kuikly.core.reactive.collection.ObservableList;

public final class j {
    private j() {
    }

    public static ObservableProperty a() {
        return new ObservableProperty(new ObservableList<>());
    }
}
