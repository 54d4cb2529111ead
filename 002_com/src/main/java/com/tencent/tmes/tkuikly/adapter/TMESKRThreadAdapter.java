/*
 * Runs the renderer's background tasks through the host service captured when this adapter is
 * constructed.
 */
package com.tencent.tmes.tkuikly.adapter;

import com.tencent.kuikly.core.render.android.adapter.IKRThreadAdapter;
import com.tencent.tmes.tkuikly.service.ITMESKHostService;
import com.tencent.tmes.tkuikly.service.TMESKServiceManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 线程适配器【接入方无需关注】
 * 作用: 供框架执行异步任务
 */
public class TMESKRThreadAdapter implements IKRThreadAdapter {

    private ITMESKHostService hostService;

    public TMESKRThreadAdapter() {
        hostService = TMESKServiceManager.getServiceInstance();
    }


    @Override
    public void executeOnSubThread(Function0<Unit> callback) {
        // If no host service was registered at construction, the task is silently dropped.
        if (hostService != null) {
            hostService.executeOnSubThread(callback);
        }
    }

}
