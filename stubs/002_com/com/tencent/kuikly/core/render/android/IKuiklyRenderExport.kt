/* Stand-in for the page render SDK's registry of the modules and views a host exports to pages. */
package com.tencent.kuikly.core.render.android

import android.content.Context
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport
import com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule

interface IKuiklyRenderExport {
    fun moduleExport(moduleName: String, creator: () -> KuiklyRenderBaseModule)
    fun renderViewExport(viewName: String, creator: (Context) -> IKuiklyRenderViewExport)
}
