/*
 * Hosts a Kuikly-rendered page inside a FrameLayout by owning a KuiklyRenderViewDelegator and
 * acting as its delegate. Callers start rendering with onAttach, passing execute mode, page name,
 * data, size and assets path, and then drive lifecycle changes through handleActivityEvent. A
 * DESTROY event and a window detach both go through destroyInternal, which forwards onDetach to
 * the delegator at most once until onAttach runs again. Messages to the page (key events, global,
 * server and room notifications) go out as named events with JSON payloads through
 * sendKuiklyEvent. The delegate overrides register a bridge module and a list render view, and
 * pass load completion on to an optional callback.
 */
package com.tencent.tmes.tkuikly.ui

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.KeyEvent
import android.widget.FrameLayout
import com.tencent.kuikly.core.render.android.IKuiklyRenderExport
import com.tencent.kuikly.core.render.android.context.KuiklyRenderCoreExecuteMode
import com.tencent.kuikly.core.render.android.exception.ErrorReason
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewDelegator
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewDelegatorDelegate
import com.tencent.kuikly.core.render.android.expand.module.sendKuiklyEvent
import com.tencent.kuikly.core.render.android.performace.KRMonitorType
import com.tencent.kuikly.core.render.android.performace.KRPerformanceData
import com.tencent.kuikly.core.render.android.performace.launch.KRLaunchData
import com.tencent.tmes.tkuikly.common.TMESConstants
import com.tencent.tmes.tkuikly.common.TMESKStateEvent
import com.tencent.tmes.tkuikly.export.listview.KRSimpleListView
import com.tencent.tmes.tkuikly.module.TMESKRBridgeModule
import com.tencent.tmes.tkuikly.utils.KTLog
import org.json.JSONObject

class TMESKFrameLayout : FrameLayout, KuiklyRenderViewDelegatorDelegate {

    /**
     * Stays empty until onAttach assigns it; outside code can read it but cannot set it.
     */
    var pageName: String = ""
        private set
    fun setLoadCallback(callback: OnPageLoadStateCallback?) {
        this.loadCallback = callback
    }
    /**
     * The event name "handleKeyCodeEvent" is always sent, even when event is null; in that case
     * the payload is an empty JSON object.
     */
    fun handleKeyCodeEvent(pageInstanceId: String, event: KeyEvent?) {
        val jsonObject = converTouchEvent2JSONObject(pageInstanceId, event)
        sendKuiklyEvent(context, "handleKeyCodeEvent", jsonObject)
    }

    /**
     * All three puts sit inside the let, so a null event also drops pageInstanceId. action and
     * keyCode are the raw KeyEvent integers, for example 0 for ACTION_DOWN.
     */
    private fun converTouchEvent2JSONObject(pageInstanceId: String, event: KeyEvent?): JSONObject {
        val jsonObject = JSONObject()
        event?.let {
            jsonObject.put("pageInstanceId", pageInstanceId)
            jsonObject.put("action", event.action)
            jsonObject.put("keyCode", event.keyCode)
        }
        return jsonObject
    }
    fun notifyToGlobalPage(jsonObject: JSONObject) {
        sendKuiklyEvent(context, "kuiklyGlobalNotify", jsonObject)
    }

    fun notifyToPage(jsonObject: JSONObject) {
        sendKuiklyEvent(context, "serverNotify", jsonObject)
    }

    fun roomInfoUpdateNotify(roomInfo: JSONObject) {
        sendKuiklyEvent(context, "roomInfoUpdateNotify", roomInfo)
    }
    companion object {
        private const val TAG = "TMESKuiklyFramelayout"
    }

    private val delegator = KuiklyRenderViewDelegator(this)
    /**
     * Starts as CREATE, so a CREATE event before onAttach is ignored as unchanged. onAttach resets
     * it to NONE, so the next event of any kind, CREATE included, is processed.
     */
    private var mTMESKStateEvent = TMESKStateEvent.CREATE
    /**
     * Guards destroyInternal so the delegator's onDetach is not repeated. It is cleared only at
     * the end of a successful onAttach.
     */
    private var isDetached: Boolean = false
    private var loadCallback: OnPageLoadStateCallback? = null

    interface OnPageLoadStateCallback {
        fun onPageLoadComplete(
            isSucceed: Boolean,
            errorReason: ErrorReason?,
            executeMode: KuiklyRenderCoreExecuteMode
        )
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Null until onAttach stores it. coreExecuteMode unwraps it with !!, so a delegator query
     * before onAttach, or after onAttach received null, throws NullPointerException.
     */
    private var mode: KuiklyRenderCoreExecuteMode? = null

    override fun coreExecuteMode(): KuiklyRenderCoreExecuteMode {
        return mode!!
    }

    override fun onPageLoadComplete(
        isSucceed: Boolean,
        errorReason: ErrorReason?,
        executeMode: KuiklyRenderCoreExecuteMode
    ) {
        // The delegate's default handling runs first, then the optional external callback receives
        // the same three values.
        super.onPageLoadComplete(isSucceed, errorReason, executeMode)
        loadCallback?.onPageLoadComplete(isSucceed, errorReason, executeMode)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After a window detach, isDetached stays true, so the delegator receives no further
        // onDetach until onAttach is called again.
        onDetach()
    }

    fun onAttach(
        mode: KuiklyRenderCoreExecuteMode?,
        contextCode: String?,
        pageName: String,
        pageData: Map<String, Any>,
        size: Size?,
        assetsPath: String?
    ) {
        // Exceptions are only logged, never rethrown. If delegator.onAttach throws, isDetached
        // keeps its previous value.
        try {
            this.pageName = pageName
            if (delegator == null) {
                KTLog.e(
                    TAG,
                    "onAttach failed, kuiklyRenderViewDelegator " +
                            "null"
                )
                return
            }
            this.mode = mode
            mTMESKStateEvent = TMESKStateEvent.NONE
            // This is a shared field, so each attach overwrites the path set by any other layout,
            // and it is written before the delegator starts.
            TMESConstants.kuiklyAssetsPath = assetsPath
            delegator.onAttach(this, contextCode ?: "", pageName, pageData, size, assetsPath)
            isDetached = false
        } catch (e: Exception) {
            KTLog.e(TAG, e.localizedMessage)
        }

    }

    fun handleActivityEvent(eventType: TMESKStateEvent) {
        // Repeated events are dropped. For example, PAUSE followed by PAUSE calls
        // delegator.onPause only once, until a different event arrives in between.
        if (mTMESKStateEvent == eventType) {
            KTLog.i(TAG, "state not changed, eventType:$eventType")
            return
        }
        if (null == delegator) {
            KTLog.i(TAG, "delegator is null, ")
            return
        }
        mTMESKStateEvent = eventType
        // CREATE only logs and records the state; the delegator is not called.
        if (TMESKStateEvent.CREATE == eventType) {
            KTLog.i(TAG, "delegator.onCreate()")
        } else if (TMESKStateEvent.RESUME == eventType) {
            KTLog.i(TAG, "delegator.onResume()")
            delegator.onResume()
        } else if (TMESKStateEvent.PAUSE == eventType) {
            KTLog.i(TAG, "delegator.onPause()")
            delegator.onPause()
        } else if (TMESKStateEvent.DESTROY == eventType) {
            KTLog.i(TAG, "delegator.onDestroy()")
            // This uses the same path as a window detach, so whichever of the two happens first
            // performs onDetach and the later one does nothing.
            destroyInternal()
        }
    }


    private fun onDetach() {
        destroyInternal()
    }

    private fun destroyInternal() {
        if (!isDetached) {
            delegator?.onDetach()
        }
        isDetached = true
    }

    override fun syncRenderingWhenPageAppear(): Boolean {
        return super.syncRenderingWhenPageAppear()
    }

    override fun registerExternalModule(iKuiklyRenderExport: IKuiklyRenderExport) {
        // Registers a factory under the name "TMESKRBridgeModule"; each time the lambda runs, it
        // builds a new module with this view's context.
        iKuiklyRenderExport.moduleExport("TMESKRBridgeModule") {
            TMESKRBridgeModule(context)
        }
    }

    override fun registerTDFModule(kuiklyRenderExport: IKuiklyRenderExport) {
        super.registerTDFModule(kuiklyRenderExport)
    }

    override fun registerExternalRenderView(kuiklyRenderExport: IKuiklyRenderExport) {
        super.registerExternalRenderView(kuiklyRenderExport)
        // Registers KRSimpleListView under its class name, in addition to the render views
        // registered by the default implementation. The factory passes its argument to the view's
        // constructor.
        kuiklyRenderExport.renderViewExport("KRSimpleListView", { KRSimpleListView(it) })
    }

    /**
     * Registers no property handlers and does not call the default implementation.
     */
    override fun registerViewExternalPropHandler(iKuiklyRenderExport: IKuiklyRenderExport) {

    }

    override fun onGetLaunchData(data: KRLaunchData) {
        super.onGetLaunchData(data)
    }

    override fun softInputMode(): Int? {
        return super.softInputMode()
    }

    override fun enablePreloadCoreClassInDexMode(): Boolean {
        return super.enablePreloadCoreClassInDexMode()
    }

    override fun performanceMonitorTypes(): MutableList<KRMonitorType> {
        return super.performanceMonitorTypes()
    }

    override fun onGetPerformanceData(data: KRPerformanceData) {
        super.onGetPerformanceData(data)
    }

    override fun onKuiklyRenderContentViewCreated() {
    }

    override fun onKuiklyRenderViewCreated() {
    }

    override fun onUnhandledException(
        throwable: Throwable,
        errorReason: ErrorReason,
        executeMode: KuiklyRenderCoreExecuteMode
    ) {
        super.onUnhandledException(throwable, errorReason, executeMode)
    }
}
