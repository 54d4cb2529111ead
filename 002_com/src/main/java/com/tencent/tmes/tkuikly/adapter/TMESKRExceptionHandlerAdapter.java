/*
 * Forwards uncaught exceptions from the render layer to the host service, doing nothing when no
 * service was registered at construction.
 */
package com.tencent.tmes.tkuikly.adapter;

import com.tencent.kuikly.core.render.android.adapter.IKRUncaughtExceptionHandlerAdapter;
import com.tencent.tmes.tkuikly.service.ITMESKHostService;
import com.tencent.tmes.tkuikly.service.TMESKServiceManager;

public class TMESKRExceptionHandlerAdapter implements IKRUncaughtExceptionHandlerAdapter {

    private ITMESKHostService hostService;

    public TMESKRExceptionHandlerAdapter() {
        // The service is looked up once here; one registered later is not seen.
        hostService = TMESKServiceManager.getServiceInstance();
    }

    @Override
    public void uncaughtException(Throwable e) {
        if (hostService != null) {
            hostService.uncaughtException(e);
        }
    }
}
