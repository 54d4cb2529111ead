/*
 * Shows one image from a file path given in extraInfo and reports completion at once, with no
 * timed display and nothing to pause, resume or clean up.
 */
package com.tencent.moe.startui.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.tencent.moe.common.utils.NativeLog
import com.tencent.moe.startui.IStartUIPlayListener
import com.tencent.moe.startui.IStartUIView
import com.tencent.moe.startui.StartUI
import java.io.File

class ImageByPathStartUI @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ImageView(context, attrs, defStyleAttr, defStyleRes), IStartUIView {

    companion object {
        private const val TAG = "ImageByPathStartUI"

    }

    private var mListener: IStartUIPlayListener? = null

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    override fun destroy() {

    }

    override val view: View get() {
        return this
    }

    /**
     * onComplete is called from inside init, before any resume, whether or not a path was
     * supplied; with a null or empty "image_path" no image is set.
     */
    override fun init(parent: StartUI, extraInfo: Map<String, String>, listener: IStartUIPlayListener) {
        mListener = listener

        val imagePath = extraInfo.get("image_path")
        NativeLog.i(TAG, "init imagePath:$imagePath")
        if (imagePath.isNullOrEmpty()) {
            mListener?.onComplete()
            return
        }

        val res1File = File(imagePath)
        val imageUri: Uri = Uri.fromFile(res1File)
        setImageURI(imageUri)
        mListener?.onComplete()
    }

    override fun pause() {
    }

    override fun resume() {
    }
}
