/*
 * Embeds a Kuikly page as a plain Fragment in the host's layout. It follows the same flow as the
 * dialog variant but has no dialog styling and no key listener of its own. onCreate reads the
 * PageArgsBean from the arguments. onCreateView builds a TMESKFrameLayout in the inflated
 * container, attaches the page and sends CREATE, and the other lifecycle callbacks forward PAUSE,
 * RESUME, STOP and DESTROY. Key events reach the page only when the host calls handleKeyCodeEvent,
 * and load results pass through onPageLoadComplete to the callback from setLoadCallback.
 */
package com.tencent.tmes.tkuikly.ui

import android.app.Fragment
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tencent.kuikly.core.render.android.context.KuiklyRenderCoreExecuteMode
import com.tencent.kuikly.core.render.android.exception.ErrorReason
import com.tencent.tme.live.biz.R
import com.tencent.tmes.tkuikly.adapter.PageLoadStateCallback
import com.tencent.tmes.tkuikly.adapter.TMESKRRouterAdapter
import com.tencent.tmes.tkuikly.base.IKuiklyPage
import com.tencent.tmes.tkuikly.base.PageArgsBean
import com.tencent.tmes.tkuikly.common.TMESKStateEvent
import com.tencent.tmes.tkuikly.utils.KTLog

import org.json.JSONObject

class KuiklyFragment : Fragment(), IKuiklyPage, TMESKFrameLayout.OnPageLoadStateCallback {

    override var pageType: Int = 2

    override fun getCastFragment(): Fragment {
        return this
    }

    override val pageName: String
        get() = pageArgsBean?.getPageName() ?: ""

    private var pageArgsBean: PageArgsBean? = null
    private var kContainerView: ViewGroup? = null
    private var tmeskFramelayout: TMESKFrameLayout? = null
    private var loadCallback: PageLoadStateCallback? = null
    private var pageLoadSuccessed = true

    override fun handleKeyCodeEvent(event: KeyEvent?): Boolean {
        KTLog.i(TAG, "handleKeyCodeEvent:$tag")
        // A failed load returns false, so the host keeps dispatching the key. Before any result
        // arrives, or after a successful load, the key is forwarded and reported as consumed.
        if (!pageLoadSuccessed) return false
        event?.let {
            tmeskFramelayout?.handleKeyCodeEvent(pageArgsBean?.getPageInstanceId() ?: "", it)
        }
        return true
    }

    override fun notifyToGlobalPage(pageData: JSONObject?) {
        KTLog.i(TAG, "notifyToGlobalPage:$tag")
        pageData?.let {
            tmeskFramelayout?.notifyToGlobalPage(pageData)
        }
    }

    override fun notifyToPage(pageData: JSONObject?) {
        KTLog.i(TAG, "notifyToPage:$tag")
        pageData?.let {
            tmeskFramelayout?.notifyToPage(pageData)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments must be present by onCreate. A missing bean leaves pageName empty and gives
        // onAttach a null mode and null paths.
        pageArgsBean = arguments.getParcelable(PARAM_TAG)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_kuikly, container, false)
        kContainerView = view.findViewById(R.id.kuikly_framelayout)
        // If the container id is not found, no frame layout exists, and lifecycle forwarding,
        // notifications and key forwarding all do nothing.
        if (kContainerView?.context != null) {
            tmeskFramelayout = kContainerView?.context?.let {
                TMESKFrameLayout(it)
            }
            tmeskFramelayout?.setLoadCallback(this)
        }
        tmeskFramelayout?.let { frameLayout ->
            kContainerView?.addView(frameLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            frameLayout.onAttach(pageArgsBean?.getMode(), pageArgsBean?.getCodeLocalPath(), pageArgsBean?.getPageName() ?: "", TMESKRRouterAdapter.jsonToMap(pageArgsBean?.getPageData()), null, pageArgsBean?.getAssetsPath())
            // CREATE is sent right after attach inside onCreateView, so the page gets it only once
            // the view exists.
            frameLayout.handleActivityEvent(TMESKStateEvent.CREATE)
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // DESTROY was already sent from onDestroyView, which runs first. Clearing the reference
        // here means later calls such as notifyToPage reach nothing.
        tmeskFramelayout = null
        loadCallback?.onDestroy()
        loadCallback = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tmeskFramelayout?.handleActivityEvent(TMESKStateEvent.DESTROY)
    }

    override fun onPageLoadComplete(isSucceed: Boolean, errorReason: ErrorReason?, executeMode: KuiklyRenderCoreExecuteMode) {
        // The outcome is stored for handleKeyCodeEvent before it is passed on, so key handling
        // follows the latest load result.
        pageLoadSuccessed = isSucceed
        loadCallback?.onPageLoadComplete(isSucceed, errorReason, executeMode)
    }


    override fun onPause() {
        super.onPause()
        tmeskFramelayout?.handleActivityEvent(TMESKStateEvent.PAUSE)
    }

    override fun onResume() {
        super.onResume()
        tmeskFramelayout?.handleActivityEvent(TMESKStateEvent.RESUME)
    }

    override fun onStop() {
        super.onStop()
        tmeskFramelayout?.handleActivityEvent(TMESKStateEvent.STOP)
    }


    override fun setLoadCallback(callback: PageLoadStateCallback?) {
        this.loadCallback = callback
    }

    companion object {
        const val PARAM_TAG = "PageArgsBean"
        const val TAG = "KuiklyFragment"
    }
}
