/*
 * Loads images for the render layer through the host service, converting the render layer's load
 * option to the host's format. The result is passed to the caller's callback only while the host
 * is neither destroyed nor finishing and the adapter's helper is still set; otherwise it is
 * dropped. With no host service, nothing is requested and the callback never runs.
 */
package com.tencent.tmes.tkuikly.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tencent.kuikly.core.render.android.adapter.HRImageLoadOption;
import com.tencent.kuikly.core.render.android.adapter.IKRImageAdapter;
import com.tencent.tmes.tkuikly.base.IHostAPIHelper;
import com.tencent.tmes.tkuikly.common.TMESHRImageLoadOption;
import com.tencent.tmes.tkuikly.service.ITMESKHostService;
import com.tencent.tmes.tkuikly.service.TMESKServiceManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class TMESKRImageAdapter implements IKRImageAdapter {

    private Context hostContext;
    private IHostAPIHelper hostAPIHelper;
    private ITMESKHostService   hostService;

    public TMESKRImageAdapter(Context context, IHostAPIHelper hostAPIHelper) {
        hostContext = context;
        this.hostAPIHelper = hostAPIHelper;
        hostService = TMESKServiceManager.getServiceInstance();
    }

    @Override
    public void fetchDrawable(HRImageLoadOption option, Function1<? super Drawable, Unit> callback) {
        if (hostService != null) {
            hostService.fetchDrawable(hostContext, TMESHRImageLoadOption.convertTo(option), new Function1<Drawable, Unit>() {
                @Override
                public Unit invoke(Drawable drawable) {
                    // The checks run when the image arrives, which may be after the page has gone,
                    // so each returns without calling back.
                    if (callback == null) {
                        return null;
                    }

                    // The helper field is read at delivery time, so a load that finishes after
                    // onDestroy is dropped here.
                    if (hostAPIHelper == null) {
                        return null;
                    }

                    if (hostAPIHelper.isHostDestroyed()) {
                        return null;
                    }

                    if (hostAPIHelper.isHostFinishing()) {
                        return null;
                    }

                    return callback.invoke(drawable);
                }

            });
        }
    }

    /**
     * Clears the references so later loads are skipped and pending ones are not delivered.
     */
    public void onDestroy() {
        hostContext = null;
        hostAPIHelper = null;
        hostService = null;
    }
}
