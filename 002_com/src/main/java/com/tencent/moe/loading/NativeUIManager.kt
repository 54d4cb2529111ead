/*
 * Keeps at most one native overlay view per integer type on one root FrameLayout of the current
 * Activity. init must run first: it stores the context and root, registers this object as a
 * MiniBox listener and destroys views left from an earlier context. createV2 builds a view and
 * stores its init data, show attaches it with layout params read from that data, hide detaches it
 * and destroy also drops it from the map. Lifecycle calls and MiniBox events are fanned out to
 * every view in the map.
 */
package com.tencent.moe.loading

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.letsgo.minibox.INotifyEventListener
import com.tencent.letsgo.minibox.MiniBoxInteractor
import com.tencent.moe.common.utils.NativeLog
import com.tencent.moe.common.utils.ViewUtils
import com.tencent.moe.loading.utils.IntentParamUtils
import com.tencent.moe.loading.view.CommonLoading
import com.tencent.moe.loading.view.INativeUIView
import com.tencent.moe.loading.view.NativeUIType
import com.tencent.moe.loading.view.impl.VAEnterLoading
import com.tencent.moe.loading.view.uiKeyToTag
import org.json.JSONObject

/**
 * mContext and mRootView keep an Activity and one of its views in this singleton, which the
 * StaticFieldLeak lint check flags; only a later init with a different context replaces them.
 */
@SuppressLint("StaticFieldLeak")
object NativeUIManager: INotifyEventListener {
    private const val TAG = "NativeUIManager_"

    private var mContext: Context? = null
    val context: Context?
        get() {
            return mContext
        }

    /**
     * Null when no context is set or the context is not an Activity.
     */
    val contextIntent: Intent?
        get() {
            return mContext?.let {
                return (it as? Activity)?.intent
            }
        }

    private var mRootView: FrameLayout? = null

    private var initDone: Boolean = false

    private fun checkContext() {
        if (null == mContext) {
            // throw exception, must init with context before use other API functions.
            throw RuntimeException("must init with context before use other API functions.")
        }
    }

    /**
     * A view stays here after hide, so a later show reuses it instead of building a new one.
     */
    private val mShowingNativeUI: HashMap<Int, INativeUIView> by lazy {
        HashMap<Int, INativeUIView>()
    }

    private val mNativeUIInitData: HashMap<Int, Map<String, String>> by lazy {
        HashMap<Int, Map<String, String>>()
    }

    fun create(@NativeUIType type: Int, data:String = "") {
        createV2(type, hashMapOf<String, String>("layout_param" to data))
    }

    fun createV2(@NativeUIType type: Int, data:Map<String, String> = hashMapOf<String, String>()) {
        // Does nothing if this type already has a view, so its stored init data is not replaced;
        // it also returns quietly before init.
        mShowingNativeUI[type] ?: run {
            mContext ?: run {
                return@createV2
            }
            createView(mContext!!, type, data).let {
                mShowingNativeUI[type] = it
                mNativeUIInitData[type] = data
            }
        }
    }

    /**
     * Type 1 gets VAEnterLoading, with tag and key taken from ui_key (empty when absent); 0 and
     * any other value get CommonLoading. The view's create runs before it is returned.
     */
    private fun createView(context: Context, @NativeUIType type: Int, initData:Map<String, String> = hashMapOf()): INativeUIView {
        val uiKey = initData["ui_key"] ?: ""
        val ui = when (type) {
            0 -> {
                CommonLoading(context)
            }

            1 -> {
                VAEnterLoading(context, tag = uiKey.uiKeyToTag(), key = uiKey)
            }

            else -> {
                // use common ui as default.
                CommonLoading(context)
            }
        }
        ui.create(initData)
        return ui
    }

    private fun getInitLayoutParams(context: Context, @NativeUIType type: Int) =
        when (type) {
            0 -> {
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 60f)).apply {
                    gravity = Gravity.BOTTOM
                    // Defaults to 30dp; a bottomMargin number in the layout_param JSON overrides
                    // it, e.g. {"bottomMargin":12.5} gives dpToPx(12.5). Missing data or bad JSON
                    // is swallowed, leaving the default.
                    bottomMargin = ViewUtils.dpToPx(context, 30f).let margin@{ defaultMargin ->
                        var bottomMarginInJson: Float? = null
                        try {
                            mNativeUIInitData[type]?.let { initData ->
                                JSONObject(initData["layout_param"] ?: "").let { jsonObject ->
                                    if (jsonObject.has("bottomMargin")) {
                                        bottomMarginInJson = jsonObject.optDouble(
                                            "bottomMargin"
                                        ).toFloat()
                                    }
                                }
                            }
                        } catch (e: Exception) {}
                        bottomMarginInJson?.let bottomMargin@{ margin ->
                            return@margin ViewUtils.dpToPx(context, margin).also {
                                NativeLog.i(TAG, "getInitLayoutParams type:$type, bottomMargin:$it")
                            }
                        }
                        defaultMargin
                    }
                }
            }
            else -> {
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            }
        }

    /**
     * Hides first so the view leaves the root before its destroy runs; the stored init data for
     * the type is kept.
     */
    fun destroy(@NativeUIType type: Int) {
        hide(type)
        mShowingNativeUI[type]?.let {
            it.destroy()
            mShowingNativeUI.remove(type)
        }
    }

    fun hide(@NativeUIType type: Int) {
        mShowingNativeUI[type]?.let {
            mRootView?.removeView(it.view)
            it.hide()
        }
    }

    /**
     * A second call with the same context does nothing. A new context must be an Activity or the
     * cast throws; old views are destroyed and all per-type state cleared.
     */
    fun init(context: Context, rootView: FrameLayout) {
        if (context == mContext) return
        mContext = context
        MiniBoxInteractor.setActivity(context as Activity)
        MiniBoxInteractor.addEventListener(this)
        MiniBoxInteractor.setQQUin(IntentParamUtils.getUin())
        mRootView = rootView
        mShowingNativeUI.forEach {
            it.value.destroy()
        }
        mShowingNativeUI.clear()
        mNativeUIInitData.clear()

        initDone = true
    }

    fun notifyData(@NativeUIType type: Int, data: String) {
        mShowingNativeUI[type]?.let {
            it.notifyData(data)
        }
    }

    fun notifyDataToAll(data: String) {
        mShowingNativeUI.forEach {
            it.value.notifyData(data)
        }
    }

    override fun notifyEventToMiniBox(event: String) {
        notifyDataToAll(event)
    }

    fun onDestroy() {
        mShowingNativeUI.forEach {
            it.value.destroy()
        }
    }

    fun onPause() {
        mShowingNativeUI.forEach {
            it.value.pause()
        }
    }

    fun onResume() {
        mShowingNativeUI.forEach {
            it.value.resume()
        }
    }

    /**
     * Builds a view with empty init data if none exists. A view already in mRootView returns
     * without calling its show again; one with another parent is moved here.
     */
    fun show(@NativeUIType type: Int) {
        mContext ?: return

        (mShowingNativeUI[type] ?: run {
            createView(mContext!!, type).also {
                mShowingNativeUI[type] = it
            }
        }).let {
            it.view.parent?.let { viewGroup ->
                if (viewGroup === mRootView) {
                    // already add into rootView.
                    return@show
                }
                (viewGroup as? ViewGroup)?.let { vp ->
                    vp.removeView(it.view)
                }
            }

            mRootView?.addView(it.view, getInitLayoutParams(mContext!!, type))
            it.show()
        }
    }
}
