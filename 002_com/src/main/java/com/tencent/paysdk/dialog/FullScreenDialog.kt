/*
 * Builds a full-screen, undimmed dialog that holds a web view filling a container, with a close
 * button and a loading spinner above it. The init block inflates the layout, wires the close
 * button and adds the web view's view to the container. hideBackButton hides the close button and
 * spinner and sets a flag. Once that flag is set, later loadOverTime calls leave the button
 * hidden. onCreate stretches the window to match the parent with no dim. On Android P and above,
 * it also lays the content into display cutouts and hides the navigation bar in immersive mode.
 */
package com.tencent.paysdk.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.tencent.paysdk.R
import com.tencent.paysdk.api.IVideoAuthJsApiDelegate
import com.tencent.paysdk.api.IVideoAuthWebView
import com.tencent.paysdk.api.IWebViewLifecycle

/**
 * The dialog is its own cancel listener, so a cancel (close button or back key) clears the web
 * view. closePage and onDetach also cancel, so they clear the web view as well.
 */
class FullScreenDialog(context: Context, themeResId: Int, webView: IVideoAuthWebView)
    : Dialog(context, themeResId), DialogInterface.OnCancelListener, IVideoAuthJsApiDelegate {

    inner class DialogFlags{
        /**
         * Only hideBackButton sets this flag, and nothing in this class clears it again.
         */
        var isCloseButtonNeedHide: Boolean = false
    }

    private var mCloseBtn: FrameLayout? = null
    private val flags = DialogFlags()
    private val mWebView: IVideoAuthWebView = webView
    private var mLoading: ProgressBar? = null

    init {
        // The layout must be inflated first, because setupClose and the findViewById calls below
        // look up views inside it.
        setContentView(R.layout.layout_full_screen_container)
        setupClose()
        mLoading = findViewById(R.id.dialog_loading)
        // The !! throws if the layout has no view with this id.
        val webViewContainer = findViewById<FrameLayout>(R.id.webview_container)!!
        mWebView.getPracticalView().layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        webViewContainer.addView(mWebView.getPracticalView())
        // Registers the dialog as its own cancel listener, so onCancel runs on every cancel.
        setOnCancelListener(this)
    }

    private fun setupClose() {
        mCloseBtn = findViewById<FrameLayout>(R.id.close_dialog)
        // This uses cancel rather than dismiss, so the cancel listener runs and the web view is
        // cleared.
        mCloseBtn?.setOnClickListener { cancel() }
    }

    private fun showBackButton(){
        mCloseBtn?.visibility = View.VISIBLE
    }

    /**
     * A call while the dialog is not showing does nothing.
     */
    override fun closePage() {
        if (isShowing) {
            cancel()
        }
    }

    override fun hideBackButton() {
        mCloseBtn?.visibility = View.GONE
        // The spinner is hidden as well, so neither view shows after this call.
        mLoading?.visibility = View.GONE
        flags.isCloseButtonNeedHide = true
    }

    /**
     * This is the overtime callback that DefaultFloatWebViewProvider passes to the decorator.
     */
    fun loadOverTime() {
        if (flags.isCloseButtonNeedHide) return
        showBackButton()
    }

    override fun onCancel(dialog: DialogInterface?) {
        mWebView.clear()
    }

    @RequiresApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // attributes may be null, so every edit is null-safe, and the changes only take effect
        // when they are written back at the end.
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        // A value of 0 means the content behind the dialog is not darkened.
        params?.dimAmount = 0.0f

        // layoutInDisplayCutoutMode exists only from API 28, which is why this guard is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE)
        }

        window?.attributes = params
    }

    /**
     * Each call returns a new object, and only onDetach does anything: it cancels a showing
     * dialog.
     */
    override fun webViewLifecycle(): IWebViewLifecycle {
        return object: IWebViewLifecycle{
            override fun onCreate() {
            }

            override fun onAttach() {
            }

            override fun onShow() {
            }

            override fun onHide() {
            }

            override fun onDetach() {
                if (this@FullScreenDialog.isShowing){
                    this@FullScreenDialog.cancel()
                }
            }

            override fun onReset() {
            }

            override fun onH5Loading() {
            }

            override fun onH5LoadOvertime() {
            }

            override fun onH5LoadFinish() {
            }
        }
    }

    /**
     * Does nothing; the size is ignored.
     */
    override fun setH5LayoutParams(width: Int, height: Int) {
    }
}
