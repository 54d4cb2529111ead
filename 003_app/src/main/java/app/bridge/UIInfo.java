/*
 * Keeps the latest UI payload in one shared UIInfo reached through Companion.getInstance, which
 * reads a Lazy built by b.a.a.a.a.j.a with SYNCHRONIZED mode and UIInfoInitializer as its factory.
 * updateUiInfo replaces uiData and then writes a DEBUG log line.
 */
package app.bridge;

import app.logging.AppLogger;
import app.logging.LogLevel;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

/** In-memory UI snapshot store. */
public final class UIInfo {

    public static final Companion Companion = new Companion(null);
    public static final kotlin.Lazy lazyInstance =
        b.a.a.a.a.j.a(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, UIInfoInitializer.INSTANCE);
    /**
     * Null until the first updateUiInfo; each later call points it at the caller's object, so the
     * last writer wins.
     */
    public b.a.a.a.h.b.a.c_2 uiData;

    public UIInfo() {}

    public final void updateUiInfo(b.a.a.a.h.b.a.c_2 data) {
        if (data == null) { kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "data"); throw null; }
        // Stored before logging, so the new data is already in place even if the log call throws.
        uiData = data;
        AppLogger.INSTANCE.log("UIInfo", LogLevel.DEBUG, "update ui info");
    }

    /**
     * Called by UIInfoInitializer with a null marker; the marker is ignored, and uiData stays
     * null.
     */
    public UIInfo(kotlin.jvm.internal.DefaultConstructorMarker marker) {}

    public static final class Companion {
        public static final kotlin.reflect.KProperty[] delegatedProperties;

        public Companion() {}

        public final UIInfo getInstance() {
            kotlin.Lazy lazyValue = UIInfo.lazyInstance;
            kotlin.reflect.KProperty property = delegatedProperties[0];
            return (UIInfo) lazyValue.getValue();
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        static {
            // Builds a one-element array holding a reference to Companion's instance property,
            // registered through Reflection.property1.
            kotlin.reflect.KProperty[] property = new kotlin.reflect.KProperty[1];
            PropertyReference1Impl property_ = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance", "getInstance()Lcom/tencent/tmes/kuikly/base/UIInfo;");
            Reflection.property1(property_);
            property[0] = property_;
            delegatedProperties = property;
        }
    }
}
