/*
 * Supplies typefaces to the render layer by asking the host service and caching each one it finds
 * by font name.
 */
package com.tencent.tmes.tkuikly.adapter;

import android.content.Context;
import android.graphics.Typeface;

import com.tencent.kuikly.core.render.android.adapter.IKRFontAdapter;
import com.tencent.tmes.tkuikly.service.ITMESKHostService;
import com.tencent.tmes.tkuikly.service.TMESKServiceManager;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class TMESKRFontAdapter implements IKRFontAdapter {

    /**
     * Per-adapter cache; emptied by onDestroy.
     */
    private       Map<String, Typeface> typefaceMap = new HashMap<>();
    private       ITMESKHostService         hostService;
    private Context hostContext;

    public TMESKRFontAdapter(Context context) {
        hostContext = context;
        hostService = TMESKServiceManager.getServiceInstance();
    }

    @Override
    public void getTypeface(String fontName, Function1<? super Typeface, Unit> callback) {
        Typeface typeface = null;
        // A null name is never cached, so it always goes to the host service.
        if (fontName != null && typefaceMap.containsKey(fontName)) {
            typeface = typefaceMap.get(fontName);
        } else {
            if (hostService != null) {
                typeface = hostService.getTypeface(hostContext, fontName);
                // A null typeface is not stored, so a later request for that name asks the service
                // again.
                if (fontName != null && typeface != null) {
                    typefaceMap.put(fontName, typeface);
                }
            }
        }
        // The callback is always invoked, with null when there is no service or no typeface.
        callback.invoke(typeface);
    }

    public void onDestroy() {
        hostContext = null;
        typefaceMap.clear();
    }
}
