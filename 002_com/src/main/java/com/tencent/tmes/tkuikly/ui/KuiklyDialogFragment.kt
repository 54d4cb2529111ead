/*
 * Shows a Kuikly page inside a full-screen, frameless dialog. onCreate reads the PageArgsBean from
 * the arguments. onCreateView puts a new TMESKFrameLayout in the inflated container, attaches the
 * page with the bean's mode, code path, name, page data and assets path, then sends CREATE. Later
 * lifecycle callbacks forward PAUSE, RESUME, STOP and DESTROY to that layout, and the dialog's key
 * listener sends keys through handleKeyCodeEvent. The layout reports its load result to
 * onPageLoadComplete, which stores it for key handling and passes it to the callback from
 * setLoadCallback; onDestroy notifies that callback and then drops it.
 */
package com.tencent.tmes.tkuikly.ui

import android.app.Dialog
import android.app.DialogFragment
import android.app.Fragment
import android.app.FragmentManager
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
import com.tencent.tmes.tkuikly.common.TMESConstants
import com.tencent.tmes.tkuikly.common.TMESKStateEvent
import com.tencent.tmes.tkuikly.utils.KTLog

import org.json.JSONObject

class KuiklyDialogFragment : DialogFragment(), IKuiklyPage, TMESKFrameLayout.OnPageLoadStateCallback {
    private var kContainerView: ViewGroup? = null

    private var tmeskFramelayout: TMESKFrameLayout? = null

    override var pageType = 1

    override val pageName: String
        get() = pageArgsBean?.getPageName() ?: ""

    private var pageArgsBean: PageArgsBean? = null

    private var loadCallback: PageLoadStateCallback? = null

    /**
     * Starts true, so keys are consumed even before any load result arrives; only
     * onPageLoadComplete changes it.
     */
    private var pageLoadSuccessed = true

    override fun getCastFragment(): Fragment {
        return this
    }

    override fun handleKeyCodeEvent(event: KeyEvent?): Boolean { //默认返回true，不再继续分发KeyEvent
        KTLog.i(TAG, "handleKeyCodeEvent:$tag")
        if (!pageLoadSuccessed) return false //如果页面加载失败，事件继续分发
        event?.let {
            tmeskFramelayout?.handleKeyCodeEvent(pageArgsBean?.getPageInstanceId() ?: "", it)
        }
        if (event?.keyCode ==  KeyEvent.KEYCODE_BACK && event?.action ==  KeyEvent.ACTION_UP) {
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
        // Runs before onCreateDialog, so the style and the bean are ready when the dialog is
        // built. arguments must be set before the fragment is added. Without a PageArgsBean under
        // PARAM_TAG the bean stays null, pageName is empty and onAttach receives a null mode and
        // null paths.
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialog)
        pageArgsBean = arguments.getParcelable(PARAM_TAG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = KuiklyBaseDialog(activity, R.style.FullScreenDialog)

        // 设置点击外部是否取消
        pageArgsBean?.let { bean ->
            isCancelable = bean.getPageData()?.optInt("touchCancelAble", 0) == 1 //只有设置JsonPageData:{"touchCancelAble":1}时，才支持黑匣子点击可关闭
        }

        // The listener returns whatever handleKeyCodeEvent returns. A loaded page therefore
        // consumes every key, BACK included, and BACK does not close the dialog. After a failed
        // load the listener returns false, so the dialog's default BACK handling applies.
        dialog.setOnKeyListener { dialogInterface, keyCode, event -> handleKeyCodeEvent(event) }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_kuikly, container, false)
        kContainerView = view.findViewById(R.id.kuikly_framelayout)
        // The frame layout is created only when the container view was found. Otherwise it stays
        // null and every later forwarding call does nothing.
        if (kContainerView?.context != null) {
            val context = kContainerView?.context
            tmeskFramelayout = context?.let{
                TMESKFrameLayout(it)
            }
            tmeskFramelayout?.setLoadCallback(this)
        }
        tmeskFramelayout?.let{ frameLayout ->
            kContainerView?.addView(frameLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // The fifth argument is always null here, and the page data is turned from JSON into a
            // map before it is passed.
            frameLayout.onAttach(pageArgsBean?.getMode(),pageArgsBean?.getCodeLocalPath(),pageArgsBean?.getPageName() ?: "",TMESKRRouterAdapter.jsonToMap(pageArgsBean?.getPageData()), null, pageArgsBean?.getAssetsPath())
            frameLayout.handleActivityEvent(TMESKStateEvent.CREATE)
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // The framework calls onDestroyView before onDestroy, so DESTROY has already reached the
        // layout when the reference is dropped here.
        tmeskFramelayout = null
        loadCallback?.onDestroy()
        loadCallback = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tmeskFramelayout?.handleActivityEvent(TMESKStateEvent.DESTROY)
    }

    override fun onPageLoadComplete(isSucceed: Boolean, errorReason: ErrorReason?, executeMode: KuiklyRenderCoreExecuteMode) {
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

    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // On API 24 and above the add runs at once and does not throw if state was already saved.
        // Older versions queue the add with commit, which throws in that case.
        if (TMESConstants.androidSDKVersion >= 24) {
            ft.commitNowAllowingStateLoss()
        } else {
            ft.commit()
        }
    }

    companion object {
        val PARAM_TAG = "PageArgsBean"
        val TAG = "KuiklyDialogFragment"
    }
}
