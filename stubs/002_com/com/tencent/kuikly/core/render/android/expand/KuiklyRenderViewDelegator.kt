/*
 * Stand-in for the page render SDK's view delegator (the renderer itself is not rebuilt): onAttach
 * checks the page's bundle file, asks the host to register its modules and views, creates the page
 * view in the container and reports the load to the host. It does not load or draw the bundle: a page's
 * calls are handed on as the renderer would hand them, through callModule, createView, setViewProp and
 * callView, and events sent to the page (sendKuiklyEvent) are kept in receivedEvents.
 */
package com.tencent.kuikly.core.render.android.expand

import android.content.Context
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.tencent.kuikly.core.render.android.IKuiklyRenderExport
import com.tencent.kuikly.core.render.android.adapter.KuiklyRenderAdapterManager
import com.tencent.kuikly.core.render.android.context.KuiklyRenderCoreExecuteMode
import com.tencent.kuikly.core.render.android.exception.ErrorReason
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport
import com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule
import com.tencent.kuikly.core.render.android.export.KuiklyRenderCallback
import com.tencent.kuikly.core.render.android.performace.KRMonitorType
import com.tencent.kuikly.core.render.android.performace.KRPerformanceData
import com.tencent.kuikly.core.render.android.performace.launch.KRLaunchData
import java.io.File

interface KuiklyRenderViewDelegatorDelegate {
    fun coreExecuteMode(): KuiklyRenderCoreExecuteMode
    fun onPageLoadComplete(isSucceed: Boolean, errorReason: ErrorReason?, executeMode: KuiklyRenderCoreExecuteMode) {}
    fun syncRenderingWhenPageAppear(): Boolean = true
    fun registerExternalModule(kuiklyRenderExport: IKuiklyRenderExport) {}
    fun registerTDFModule(kuiklyRenderExport: IKuiklyRenderExport) {}
    fun registerExternalRenderView(kuiklyRenderExport: IKuiklyRenderExport) {}
    fun registerViewExternalPropHandler(kuiklyRenderExport: IKuiklyRenderExport) {}
    fun onGetLaunchData(data: KRLaunchData) {}
    fun softInputMode(): Int? = null
    fun enablePreloadCoreClassInDexMode(): Boolean = false
    fun performanceMonitorTypes(): MutableList<KRMonitorType> = mutableListOf()
    fun onGetPerformanceData(data: KRPerformanceData) {}
    fun onKuiklyRenderContentViewCreated() {}
    fun onKuiklyRenderViewCreated() {}
    fun onUnhandledException(throwable: Throwable, errorReason: ErrorReason, executeMode: KuiklyRenderCoreExecuteMode) {}
}

class KuiklyRenderViewDelegator(private val delegate: KuiklyRenderViewDelegatorDelegate) : IKuiklyRenderExport {

    private val moduleCreators = LinkedHashMap<String, () -> KuiklyRenderBaseModule>()
    private val modules = HashMap<String, KuiklyRenderBaseModule>()
    private val viewCreators = LinkedHashMap<String, (Context) -> IKuiklyRenderViewExport>()

    var pageName: String = ""
        private set
    var pageData: Map<String, Any> = emptyMap()
        private set
    /** The page's root view (null until a bundle was found). */
    var renderView: FrameLayout? = null
        private set
    /** The host's context, the one sendKuiklyEvent names. */
    var hostContext: Context? = null
        private set
    /** "resume", "pause" or "detach": the last lifecycle call the renderer got. */
    var state: String = ""
        private set
    /** Each event the host sent to this page: name and data. */
    val receivedEvents = mutableListOf<Pair<String, Any?>>()

    override fun moduleExport(moduleName: String, creator: () -> KuiklyRenderBaseModule) {
        moduleCreators[moduleName] = creator
    }

    override fun renderViewExport(viewName: String, creator: (Context) -> IKuiklyRenderViewExport) {
        viewCreators[viewName] = creator
    }

    fun moduleNames(): Set<String> = moduleCreators.keys

    fun viewNames(): Set<String> = viewCreators.keys

    fun onAttach(container: ViewGroup, contextCode: String, pageName: String, pageData: Map<String, Any>,
                 size: Size?, assetsPath: String?) {
        val start = System.currentTimeMillis()
        this.pageName = pageName
        this.pageData = pageData
        this.hostContext = container.context
        val mode = delegate.coreExecuteMode()
        val bundle = File(contextCode)
        if (!bundle.isFile) {
            log("page $pageName: no bundle at '$contextCode'")
            delegate.onPageLoadComplete(false, ErrorReason.INITIALIZE, mode)
            return
        }
        delegate.registerExternalModule(this)
        delegate.registerTDFModule(this)
        delegate.registerExternalRenderView(this)
        delegate.registerViewExternalPropHandler(this)
        val root = FrameLayout(container.context)
        root.addView(TextView(container.context).apply { text = pageName })
        container.addView(root, ViewGroup.LayoutParams(size?.width ?: ViewGroup.LayoutParams.MATCH_PARENT,
            size?.height ?: ViewGroup.LayoutParams.MATCH_PARENT))
        renderView = root
        delegate.onKuiklyRenderViewCreated()
        delegate.onKuiklyRenderContentViewCreated()
        synchronized(ATTACHED) { ATTACHED.add(this) }
        log("page $pageName attached, bundle ${bundle.name}, modules ${moduleCreators.keys}, views ${viewCreators.keys}")
        delegate.onGetLaunchData(KRLaunchData(pageName, System.currentTimeMillis() - start))
        delegate.onPageLoadComplete(true, null, mode)
    }

    fun onResume() { state = "resume" }

    fun onPause() { state = "pause" }

    fun onDetach() {
        state = "detach"
        synchronized(ATTACHED) { ATTACHED.remove(this) }
        renderView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        renderView = null
        modules.clear()
        log("page $pageName detached")
    }

    /** A page's call of a host module, as the renderer hands it on (one module instance per page). */
    fun callModule(moduleName: String, method: String, params: String?, callback: KuiklyRenderCallback?): Any? {
        val module = modules[moduleName] ?: moduleCreators[moduleName]?.invoke()?.also {
            it.context = hostContext
            modules[moduleName] = it
        } ?: throw IllegalArgumentException("no module $moduleName")
        return try {
            module.call(method, params, callback)
        } catch (t: Throwable) {
            KuiklyRenderAdapterManager.krUncaughtExceptionHandlerAdapter?.uncaughtException(t)
            delegate.onUnhandledException(t, ErrorReason.CALL_KOTLIN, delegate.coreExecuteMode())
            null
        }
    }

    /** A page's view of an exported type, created and added to the page's root view. */
    fun createView(viewName: String): IKuiklyRenderViewExport {
        val root = renderView ?: throw IllegalStateException("page $pageName is not attached")
        val creator = viewCreators[viewName] ?: throw IllegalArgumentException("no view $viewName")
        val view = creator(root.context)
        root.addView(view as View)
        return view
    }

    fun setViewProp(view: IKuiklyRenderViewExport, propKey: String, propValue: Any): Boolean = view.setProp(propKey, propValue)

    fun callView(view: IKuiklyRenderViewExport, method: String, params: String?, callback: KuiklyRenderCallback?): Any? =
        view.call(method, params, callback)

    internal fun receive(event: String, data: Any?) {
        receivedEvents.add(event to data)
        log("page $pageName got event $event: $data")
    }

    private fun log(msg: String) {
        KuiklyRenderAdapterManager.krLogAdapter?.i(TAG, msg) ?: println("$TAG: $msg")
    }

    companion object {
        private const val TAG = "KuiklyRender"
        private val ATTACHED = mutableListOf<KuiklyRenderViewDelegator>()

        /** The pages attached now, oldest first. */
        @JvmStatic
        fun attached(): List<KuiklyRenderViewDelegator> = synchronized(ATTACHED) { ATTACHED.toList() }
    }
}
