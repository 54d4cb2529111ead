/*
 * Shows a full-screen transparent dialog with a title, content and up to two buttons. showDialog
 * keeps at most one open through a static reference: a new dialog dismisses the previous one, and
 * each dialog clears the reference on dismiss only while it is still the held one. All view setup
 * runs from the constructor.
 */
package com.tencent.moe.loading.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import com.tencent.moe.common.utils.NativeLog
import com.tencent.moe.loading.R
import com.tencent.moe.loading.databinding.DialogCommonBinding

class CommonNativeDialog(context: Context, private val mData: CommonDialogData) : Dialog(context, R.style.transparent_dialog) {

    companion object {
        private const val TAG = "CommonNativeDialog_"

        private var mHoldingDialog: CommonNativeDialog? = null

        fun showDialog(activity: Activity, data: CommonDialogData) {
            val dialog = CommonNativeDialog(activity, data)
            try {
                // The identity check stops an older dialog's dismiss from clearing the reference
                // to a newer one.
                dialog.setOnDismissListener {
                    if (mHoldingDialog === dialog) {
                        mHoldingDialog = null
                    }
                }
                mHoldingDialog?.dismiss()
                mHoldingDialog = dialog
                dialog.show()
            } catch (throwable: Throwable) {
                // A failure in show is logged, not rethrown.
                NativeLog.e(TAG, "CommonNativeDialog show failed.", throwable)
            }
        }
    }

    /**
     * Declared before the init block, so it is inflated when init() reads it; initializers run in
     * source order.
     */
    private val mBinding: DialogCommonBinding = DialogCommonBinding.inflate(LayoutInflater.from(context))

    init {
        init()
    }

    /**
     * Clears decor padding, requests immersive full-screen layout and, on API 28+, drawing into
     * short-edge cutouts. An exception is logged and the dialog still shows.
     */
    private fun fullScreen() {
        try {
            val decorView = window!!.decorView
            decorView.setPadding(0, 0, 0, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN)
            }
            val params = window!!.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            if (Build.VERSION.SDK_INT >= 28) {
                params.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            window!!.attributes = params
        } catch (e: Exception) {
            NativeLog.e(TAG, "fullScreen dialog exception", e)
        }
    }

    private fun init() {
        fullScreen()
        setCanceledOnTouchOutside(false)
        setContentView(mBinding.root)

        mBinding.commonDialogTitle.text = mData.title
        mBinding.contentTxt.text = mData.content
        mBinding.buttonLeft.text = mData.leftBtn
        mBinding.buttonRight.text = mData.rightBtn

        // Each button calls its callback with an empty string, then dismisses even when no
        // callback is set.
        mBinding.buttonLeft.setOnClickListener{
            mData.leftOnClick?.onClick("")
            dismiss()
        }

        mBinding.buttonRight.setOnClickListener{
            mData.rightOnClick?.onClick("")
            dismiss()
        }

        if (mData.rightBtn.isEmpty()) {
            mBinding.buttonRight.visibility = View.GONE
        }
        if (mData.leftBtn.isEmpty()) {
            // With no left button, the right button's left margin is cleared.
            mBinding.buttonLeft.visibility = View.GONE;
            (mBinding.buttonRight.layoutParams as LinearLayout.LayoutParams).leftMargin = 0;
        }
    }
}
