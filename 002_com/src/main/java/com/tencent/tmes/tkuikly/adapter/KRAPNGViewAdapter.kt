/*
 * Creates APNG views for the render layer. The host service is looked up once when the adapter is
 * built, and each new view wraps the APNG service that the host service returns, or null when
 * there is no host service.
 */
package com.tencent.tmes.tkuikly.adapter

import android.content.Context

import com.tencent.kuikly.core.render.android.adapter.IAPNGView
import com.tencent.kuikly.core.render.android.adapter.IKRAPNGViewAdapter
import com.tencent.tmes.tkuikly.service.ITMESKHostService
import com.tencent.tmes.tkuikly.service.TMESKServiceManager

class KRAPNGViewAdapter : IKRAPNGViewAdapter {
    private var hostService: ITMESKHostService? = null

    init {
        hostService = TMESKServiceManager.getServiceInstance()
    }

    override fun createAPNGView(context: Context): IAPNGView {
        return KRAPNGImpView(context, hostService?.getAPNGService())
    }
}
