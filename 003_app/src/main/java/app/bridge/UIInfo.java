package app.bridge;

import app.logging.AppLogger;
import app.logging.LogLevel;
import c.p.c.n;
import c.p.c.q;

/** In-memory UI snapshot store. */
public final class UIInfo {

    public static final Companion Companion = new Companion(null);
    /**
     * Built on the first getInstance call under a synchronized lazy, so concurrent first calls
     * share one instance.
     */
    public static final c.c_2 lazyInstance =
        b.a.a.a.a.j.a(c.e.SYNCHRONIZED, UIInfoInitializer.INSTANCE);
    /**
     * Last payload given to updateUiInfo; null until the first update.
     */
    public b.a.a.a.h.b.a.c_2 uiData;

    public UIInfo() {}

    /**
     * Replaces the stored snapshot wholesale; earlier data is not merged.
     */
    public final void updateUiInfo(b.a.a.a.h.b.a.c_2 data) {
        if (data == null) { kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "data"); throw null; }
        uiData = data;
        AppLogger.INSTANCE.log("UIInfo", LogLevel.DEBUG, "update ui info");
    }

    /**
     * Used by UIInfoInitializer; the argument is ignored.
     */
    public UIInfo(c.p.c.e marker) {}

    public static final class Companion {
        public static final c.s.h[] delegatedProperties;

        public Companion() {}

        /**
         * Returns the lazy value; the property metadata read here does not affect the result.
         */
        public final UIInfo getInstance() {
            c.c_2 lazyValue = UIInfo.lazyInstance;
            c.s.h property = delegatedProperties[0];
            return (UIInfo) lazyValue.a();
        }

        public Companion(c.p.c.e marker) {
            this();
        }

        static {
            // Metadata for the lazy "instance" property, built once when Companion loads.
            c.s.h[] property = new c.s.h[1];
            n property_ = new n(q.a(Companion.class), "instance", "getInstance()Lcom/tencent/tmes/kuikly/base/UIInfo;");
            q.a.a(property_);
            property[0] = property_;
            delegatedProperties = property;
        }
    }
}
