/*
 * Shows a full-screen loading overlay. It layers a looping video on a TextureView (or a static
 * image on low-performance phones), a CommonLoading progress bar, a hint-plus-percentage label and
 * a first-launch hint. create() builds the layout. JSON strings arriving through notifyData then
 * go to handleNotifyData, which picks hint text and passes Main_Progress values to
 * handleMainProgress. That step runs a fast animation to the reported value and then a slow linear
 * creep toward the next stage value, and updateProgress never lets the bar move backwards. The
 * surface-texture callbacks own the MediaPlayer and Surface, pause() and resume() gate playback
 * and the creep, and either a close event or a four-corner tap gesture ends the overlay through
 * NativeUIManager.destroy.
 */
package com.tencent.moe.loading.view.impl

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.tencent.moe.common.thread.TaskExecutor
import com.tencent.moe.common.utils.NativeLog
import com.tencent.moe.common.utils.ViewUtils
import com.tencent.moe.loading.NativeUIManager
import com.tencent.moe.loading.R
import com.tencent.moe.loading.utils.IntentParamUtils
import com.tencent.moe.loading.view.ClickArea
import com.tencent.moe.loading.view.CommonLoading
import com.tencent.moe.loading.view.INativeUIView
import com.tencent.moe.loading.view.StrokeTextView
import com.tencent.moe.startui.StartUI
import com.tencent.moe.startui.kv.KVManager
import java.io.File
import java.net.URLDecoder
import org.json.JSONObject

/**
 * Subclasses fill in initRes to point the video, background and picture URIs elsewhere, usually
 * through initResByConfigData; all delayed work runs on a main-looper handler, so every method
 * here is expected to run on the main thread.
 */
abstract class BaseEnterLoading @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), TextureView.SurfaceTextureListener,
    INativeUIView {
    /**
     * This value is what closeLoading passes to NativeUIManager.destroy to tear this overlay down.
     */
    override val type: Int
        get() = 1
    protected var mTag = "BaseEnterLoading_"

    /**
     * Built-in fallback resources; resetToInnerRes copies these back into the mutable URIs below
     * when a configured file cannot be played or decoded.
     */
    private val mInnerVideoRes: Uri

    /**
     * Current resources: they start equal to the inner ones, may be replaced by
     * initResByConfigData, and are read by the refresh methods and resetMediaPlayer.
     */
    protected var mDefaultBgImageRes: Uri
    protected var mVideoRes: Uri

    private val mInnerBgImageRes: Uri
    protected var mImageRes: Uri
    private val mInnerImageRes: Uri

    /**
     * The views are created here but only added to this layout by the refresh methods on their
     * first call; later calls just swap their layout params.
     */
    private val mTextureView: TextureView = TextureView(context)
    private val mDefaultBGImageView: ImageView = ImageView(context)
    private val mImageView: ImageView = ImageView(context)

    /**
     * Exists only between onSurfaceTextureAvailable and surface destruction or destroy(), and
     * renders into mSurface, which wraps mTexture.
     */
    private var mMediaPlayer: MediaPlayer? = null

    private var mTexture: SurfaceTexture? = null
    private var mSurface: Surface? = null

    /**
     * destroy() removes every callback on this handler, so the delayed close, the pause task and
     * the click-clear task all die with the view.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private val mCommonLoading: CommonLoading = CommonLoading(context)

    /**
     * The bar starts at 5% before any event arrives and only ever grows, because updateProgress
     * drops smaller values.
     */
    private var mCurrentProgress = 5.0f

    private val mFirstLoadHintTxv: StrokeTextView = StrokeTextView(context)
    private val mLoadingProgressTxv: StrokeTextView = StrokeTextView(context)

    /**
     * The fast jump to a reported value; onAnimationEnd clears this field and starts the creep.
     */
    private var mMainProgressUpdateAnimator: ValueAnimator? = null

    /**
     * The slow creep toward mNextStageProgress; it is paused, not cancelled, by the pause task so
     * that resume continues it.
     */
    private var mDefaultAnimator: ValueAnimator? = null
    private var mDefaultAnimStartTime = 0L

    private var mLastDownPos = PointF(0.0f, 0.0f)
    private var mLastDownTime = 0L

    /**
     * Fallback sizes until the view is laid out; refreshViewSizeAndLayout replaces them with the
     * view size, and they drive corner hit-testing and margins.
     */
    private var mScreenWidth = ViewUtils.getScreenWidth(context)
    private var mScreenHeight = ViewUtils.getScreenHeight(context)

    /**
     * Horizontal inset for both text labels, 8.14% of the width: on a 1080 px wide view, 1080 *
     * 0.0814 = 87.9, truncated to 87 px.
     */
    protected var mProgressBarMarin = (mScreenWidth * 0.0814).toInt()
    private val mTxtBottomMargin = ViewUtils.dpToPx(context, 21F)
    /**
     * The bar sits 22 dp above the 21 dp text margin, so it clears the labels, and it is 60 dp
     * tall.
     */
    protected val mLoadingBtmMargin = mTxtBottomMargin + ViewUtils.dpToPx(context, 22F)
    protected val mLoadingHeight = ViewUtils.dpToPx(context, 60F)

    /**
     * Creep target: it only grows and handleMainProgress caps it at 99, so the creep alone never
     * shows 100%.
     */
    private var mNextStageProgress = 9.99f
    /**
     * Prefix of the percentage label; it is replaced by an event's Tips or by a stage default from
     * the map below.
     */
    private var mLoadingHintTips = "加载中"
    /**
     * Keyed by the stage index that handleNotifyData derives from the event name.
     */
    private val mDefaultStageHintTips = hashMapOf<Int, String>(
        0 to "更新资源检查中",
        1 to "资源加载中，请耐心等待",
        2 to "登录加载中",
        3 to "星宝农场资源加载中",
        4 to "场景加载中，请耐心等待"
    )

    /**
     * Tap counts per corner index 0 to 3; mClearClickDataTask empties it after a pause in tapping.
     */
    private val mClickRecorder = SparseIntArray(4)
    /**
     * When true, onTouchEvent skips corner-tap counting and defers to FrameLayout.
     */
    private var mDisableClickClose = false
    /**
     * Lets the fallback to inner resources in resetMediaPlayer run at most once, so a failing
     * built-in video cannot loop forever.
     */
    private var mVideoPlayFailed = false

    private var mFirstLoadHintTxt = "首次启动时间较长，精彩体验马上开始"

    private var mTextSize = 12F

    private var mWidth: Int = 0
    /**
     * Set by resume and cleared by the pause task, so a player created after resuming starts at
     * once.
     */
    private var mInResumeState = false

    /**
     * Relayout only when the width really changed; refreshViewSizeAndLayout itself resets child
     * layout params, and the width check stops the layouts it triggers from refreshing again.
     */
    private var mLayoutChangeListener =
        OnLayoutChangeListener { view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            if (mWidth != width) {
                NativeLog.i(mTag, "onLayout width changed!")
                refreshViewSizeAndLayout()
            }
            mWidth = width
        }

    init {
        // 消费点击事件，避免点击穿透到下层
        setOnClickListener { NativeLog.i(mTag, "eat click!") }

        // Equal values pass updateProgress's check, so this writes the initial label, hint text
        // followed by 5%.
        updateProgress(mCurrentProgress)
        mLoadingProgressTxv.setTextColor(Color.WHITE)
        mLoadingProgressTxv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize)
        mFirstLoadHintTxv.setTextColor(Color.WHITE)
        mFirstLoadHintTxv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize)

        val tf = Typeface.createFromAsset(context.assets, "fzltyjt_zc.ttf")
        mLoadingProgressTxv.typeface = tf
        mFirstLoadHintTxv.typeface = tf
        // The flag is saved as "1" once progress reaches 100, so the first-launch hint is hidden
        // on later starts.
        val loadFinishFlag = KVManager.getKeyValue(context, KEY_FARM_LOAD_FINISH_FLAG, "")
        NativeLog.i(mTag, "loadFinishFlag $loadFinishFlag")
        if (loadFinishFlag == "1") {
            mFirstLoadHintTxv.visibility = View.GONE
        } else {
            mFirstLoadHintTxv.visibility = View.VISIBLE
            mFirstLoadHintTxv.text = mFirstLoadHintTxt
        }

        // android.resource URIs built from the package name and resource id, which ImageView and
        // MediaPlayer can both open; the inner background and the inner picture use the same
        // drawable.
        mInnerVideoRes = Uri.parse("android.resource://" + context.packageName + "/" + R.raw.loading_video_common)
        mInnerBgImageRes = Uri.parse("android.resource://" + context.packageName + "/" + R.drawable.loading_default_bg_common)
        mInnerImageRes = Uri.parse("android.resource://" + context.packageName + "/" + R.drawable.loading_default_bg_common)

        mVideoRes = mInnerVideoRes
        mDefaultBgImageRes = mInnerBgImageRes
        mImageRes = mInnerImageRes
    }

    /**
     * Maps a point to a corner: left 30% with top 30% gives 0, right 30% with top gives 1, left
     * with bottom 30% gives 2, right with bottom gives 3, anything else -1. On a 1000x500 view,
     * (250,100) gives 0 and (800,400) gives 3.
     */
    @ClickArea
    private fun getIndexByClickPoint(x: Float, y: Float): Int {
        val id = when {
            x <= mScreenWidth * 0.3f -> when {
                y <= mScreenHeight * 0.3f -> 0
                y >= mScreenHeight * 0.7f -> 2
                else -> -1
            }
            x >= mScreenWidth * 0.7f -> when {
                y <= mScreenHeight * 0.3f -> 1
                y >= mScreenHeight * 0.7f -> 3
                else -> -1
            }
            else -> -1
        }
        NativeLog.i(mTag, "getIndexByClickPoint $id")
        return id
    }

    /**
     * The first tap on a corner only stores 1 without calling this, so closing needs every corner
     * tapped at least twice, eight taps in all, each within CLICK_GAP_TIME of the previous up
     * event.
     */
    private fun checkIfCanCloseLoading() {
        if (mClickRecorder.size() < 4) {
            NativeLog.i(mTag, "checkIfCanCloseLoading  Size < 4")
            return
        }
        if (mClickRecorder.get(0, 0) < 2) {
            NativeLog.i(mTag, "checkIfCanCloseLoading  0 < 2")
            return
        }
        if (mClickRecorder.get(1, 0) < 2) {
            NativeLog.i(mTag, "checkIfCanCloseLoading  1 < 2")
            return
        }
        if (mClickRecorder.get(2, 0) < 2) {
            NativeLog.i(mTag, "checkIfCanCloseLoading  2 < 2")
            return
        }
        if (mClickRecorder.get(3, 0) < 2) {
            NativeLog.i(mTag, "checkIfCanCloseLoading  3 < 2")
            return
        }
        closeLoading("debug click")
        // A zero delay clears the tap record right after the close.
        reSendClickDataTask(0L)
    }

    private fun closeLoading(reason: String = "default") {
        NativeLog.i(mTag, "closeLoading by $reason")
        stopDefaultAnim()
        NativeUIManager.destroy(type)
    }

    /**
     * Reaching 100 saves the finished flag and schedules the close 500 ms later, while the code
     * below still animates the bar up to 100 in the meantime; the flag is saved even when the
     * value is below the current progress.
     */
    private fun handleMainProgress(progress: Float, nextStageProgress: Float) {
        NativeLog.i(mTag, "handleMainProgress progress:$progress, nextStageProgress:$nextStageProgress, current:$mCurrentProgress")

        // Farm loading over flag
        if (progress >= 100f) {
            KVManager.saveKeyValue(context, KEY_FARM_LOAD_FINISH_FLAG, "1")
            mHandler.postDelayed(
                {
                    closeLoading("progress 100")
                },
                500L
            )
        }

        if (mCurrentProgress > progress) {
            return
        }

        stopDefaultAnim()

        mMainProgressUpdateAnimator?.cancel()

        // The next-stage value never shrinks, and is capped so the creep cannot reach 100; a
        // NextStageProgress of 120 becomes 99.
        if (mNextStageProgress < nextStageProgress) {
            mNextStageProgress = nextStageProgress
        }

        if (mNextStageProgress >= 100f) {
            mNextStageProgress = 99f
        }

        // A 300 ms accelerating jump from the shown value to the reported one; when it ends, the
        // creep toward mNextStageProgress takes over.
        ValueAnimator.ofFloat(mCurrentProgress, progress).also {
            it.interpolator = AccelerateInterpolator()
            it.duration = 300L
            it.addUpdateListener { anim ->
                updateProgress(anim.animatedValue as Float)
            }
            it.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    mMainProgressUpdateAnimator = null
                    startDefaultAnim()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }

            })
            mMainProgressUpdateAnimator = it
        }.start()
    }

    private fun handleNotifyData(jsonData: JSONObject) {
        val eventName = jsonData.optString("EventName")
        NativeLog.i(mTag, "handleNotifyData eventName:$eventName")
        // Only named events are remembered in the companion field, where create() on a later
        // instance checks and replays them.
        if (eventName.isNotEmpty()) {
            sLastLuaNotifyEvent = jsonData
        }

        // Close events are checked before any hint or progress handling, so nothing else from them
        // is applied.
        if (isCloseLoadingEvent(jsonData)) {
            closeLoading("close loading event")
            return
        }

        // Tips arrive URL-encoded; if decoding throws, the raw string is kept. For example, "a+b"
        // decodes to "a b".
        val tips = jsonData.optString("Tips").let {
            try {
                URLDecoder.decode(it, "utf-8")
            } catch (e: Throwable) {
                NativeLog.w(mTag, "handleNotifyData URLDecoder.decode failed.")
                it
            }
        }

        // Turns the event name into a stage index for mDefaultStageHintTips, where -1 leaves the
        // hint alone; Main_Progress updates the bar here and needs no stage text.
        val stageType = when (eventName) {
            "Main_Progress" -> {
                handleMainProgress(jsonData.optDouble("Progress").toFloat(), jsonData.optDouble("NextStageProgress").toFloat())
                -1
            }
            "Login_Begin" -> {
                2
            }
            "Login_Failed" -> {
                2
            }
            "Login_Success" -> {
                2
            }
            "Hotpatch_Begin" -> {
                0
            }
            "Hotpatch_Progress" -> {
                0
            }
            "Hotpatch_Success" -> {
                0
            }
            "FarmRes_Hotpatch_Begin" -> {
                3
            }
            "FarmRes_Hotpatch_Progress" -> {
                3
            }
            "FarmRes_Hotpatch_Failed" -> {
                3
            }
            "FarmRes_Hotpatch_Success" -> {
                3
            }
            "Resload_Start" -> {
                1
            }
            "Resload_Progress" -> {
                1
            }
            "Resload_Timeout" -> {
                1
            }
            "Resload_Success" -> {
                2
            }
            "SceneRes_Load_Start" -> {
                4
            }
            "SceneRes_Load_Progress" -> {
                4
            }
            "SceneRes_Load_Success" -> {
                4
            }
            "Change_FirstLoad_Tips" -> {
                // Besides the first-launch hint, a non-empty Tips here also becomes the loading
                // hint through the check below.
                if (tips.isNotEmpty()) {
                    mFirstLoadHintTxt = tips
                    mFirstLoadHintTxv.text = mFirstLoadHintTxt
                }
                -1
            }
            else -> {
                -1
            }
        }

        // The label only shows a new hint on the next updateProgress call, that is, when the bar
        // next moves.
        if (tips.isNotEmpty()) {
            mLoadingHintTips = tips
        } else {
            if (stageType != -1) {
                mLoadingHintTips = mDefaultStageHintTips[stageType] ?: ""
            }
        }
    }

    /**
     * Any of these five event names ends the overlay, both live in handleNotifyData and when
     * replayed in create().
     */
    private fun isCloseLoadingEvent(jsonData: JSONObject): Boolean {
        return when (jsonData.optString("EventName")) {
            "Login_Failed",
            "SceneRes_Load_Timeout",
            "Resload_Timeout",
            "FarmRes_Hotpatch_Failed",
            "Hotpatch_Failed" -> {
                true
            }
            else -> {
                false
            }
        }
    }

    private fun isClosedByIntent() =
        (IntentParamUtils.getParamFromIntentAndKV("CloseLoading") == "1").also {
            NativeLog.i(mTag, "isClosedByIntent result:$it")
        }

    private fun parseIntentParam() {
        // An intent or KV parameter equal to "1" turns off the corner-tap close gesture.
        mDisableClickClose = IntentParamUtils.getParamFromIntentAndKV("DisableLoadingClickClose") == "1"
        NativeLog.i(mTag, "parseIntentParam mDisableClickClose:$mDisableClickClose")
    }

    private fun pauseDefaultAnim() {
        // Only pauses, keeping the animator so startDefaultAnim can resume it from the same point.
        mDefaultAnimator?.let {
            it.pause()
        }
    }

    private fun refreshCommonLoadingLayout() {
        // Recomputed from the refreshed width before the two label layouts read it, which is why
        // refreshViewSizeAndLayout calls this method first.
        mProgressBarMarin = (mScreenWidth * 0.0814).toInt()
        LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight).also {
            it.gravity = Gravity.BOTTOM
            it.bottomMargin = mLoadingBtmMargin
            if (mCommonLoading.parent == null) {
                this@BaseEnterLoading.addView(mCommonLoading, it)
            } else {
                mCommonLoading.layoutParams = it
            }
        }
        mCommonLoading.refreshViewSizeAndLayout()
    }

    private fun refreshFirstLoadHintLayout() {
        LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also {
            it.gravity = Gravity.BOTTOM or Gravity.RIGHT
            it.rightMargin = mProgressBarMarin
            it.bottomMargin = mTxtBottomMargin
            if (mFirstLoadHintTxv.parent == null) {
                this@BaseEnterLoading.addView(mFirstLoadHintTxv, it)
            } else {
                mFirstLoadHintTxv.layoutParams = it
            }
        }
    }

    private fun refreshImageViewLayout() {
        FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).also {
            if (mImageView.parent == null) {
                this@BaseEnterLoading.addView(mImageView, it)
            } else {
                mImageView.layoutParams = it
            }
        }
        mImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        mImageView.setImageURI(mImageRes)
        // A null drawable means the configured picture could not be decoded, so the inner
        // resources are restored and loaded instead.
        if (mImageView.drawable == null) {
            resetToInnerRes()
            mImageView.setImageURI(mImageRes)
            NativeLog.i(mTag, "refreshImageViewLayout mImageRes resetToInnerRes")
        }
    }

    private fun refreshLoadingHintLayout() {
        LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also {
            it.leftMargin = mProgressBarMarin
            it.gravity = Gravity.BOTTOM
            it.bottomMargin = mTxtBottomMargin
            if (mLoadingProgressTxv.parent == null) {
                this@BaseEnterLoading.addView(mLoadingProgressTxv, it)
            } else {
                mLoadingProgressTxv.layoutParams = it
            }
        }
    }

    private fun refreshTextureViewLayout() {
        // The background image fills the view and was added before the TextureView, so it sits
        // underneath and shows until video frames appear.
        mDefaultBGImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        mDefaultBGImageView.setImageURI(mDefaultBgImageRes)
        FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).also {
            if (mDefaultBGImageView.parent == null) {
                this@BaseEnterLoading.addView(mDefaultBGImageView, it)
            } else {
                mDefaultBGImageView.layoutParams = it
            }
        }

        var textureWidth: Int
        var textureHeight: Int

        // 按视频宽高比铺满视图，超出部分居中裁剪
        (this.width * 1f / this.height).let {
            if (it > VIDEO_RES_RATIO) {
                textureWidth = this.width
                textureHeight = (textureWidth / VIDEO_RES_RATIO).toInt()
            } else {
                textureHeight = this.height
                textureWidth = (textureHeight * VIDEO_RES_RATIO).toInt()
            }
        }
        NativeLog.i(mTag, "refreshViewSizeAndLayout viewWidth:${this.width}, viewHeight:${this.height}")
        NativeLog.i(mTag, "refreshViewSizeAndLayout textureWidth:$textureWidth, textureHeight:$textureHeight")
        // Before the first layout both sizes are 0, 0f/0 is NaN, the else branch yields 0x0, and
        // MATCH_PARENT is used instead.
        FrameLayout.LayoutParams(if (textureWidth != 0 && textureHeight != 0) textureWidth else FrameLayout.LayoutParams.MATCH_PARENT,
            if (textureWidth != 0 && textureHeight != 0) textureHeight else FrameLayout.LayoutParams.MATCH_PARENT).also {
            it.gravity = Gravity.CENTER

            if (mTextureView.parent == null) {
                this@BaseEnterLoading.addView(mTextureView, it)
            } else {
                mTextureView.layoutParams = it
            }
        }
    }

    /**
     * Called from create, the layout-change listener, the surface callbacks and the video
     * fallback. The view's own size is used once it is non-zero, and screen size is used before
     * that.
     */
    private fun refreshViewSizeAndLayout() {
        mWidth = width
        mScreenWidth = if (width == 0) ViewUtils.getScreenWidth(context) else width
        mScreenHeight = if (height == 0) ViewUtils.getScreenHeight(context) else height
        NativeLog.i(mTag, "refreshViewSizeAndLayout mScreenWidth:$mScreenWidth")

        val isLowPerformance: Boolean = StartUI.isLowPerformancePhone(context)
        // Low-performance phones get only the static picture; no TextureView is added, so no
        // surface callback fires and no MediaPlayer is created.
        if (isLowPerformance) {
            NativeLog.i(mTag, "refreshViewSizeAndLayout  mVideoPlayFailed=$mVideoPlayFailed, isLowPerformancePhone=?")
            refreshImageViewLayout()
        } else {
            refreshTextureViewLayout()
        }
        // Children are added on first call in this order, so the bar and labels draw above the
        // background and video.
        refreshCommonLoadingLayout()
        refreshLoadingHintLayout()
        refreshFirstLoadHintLayout()
        invalidate()

        val viewWidth = width
        val viewHeight = height
        // Stored only after a real layout, for example {"width":2340,"height":1080}.
        if (viewWidth > 0 && viewHeight > 0) {
            val screenSize = JSONObject()
            screenSize.put("width", viewWidth)
            screenSize.put("height", viewHeight)
            if (context != null) {
                KVManager.saveKeyValue(context, "native_screen_size", screenSize.toString())
            }
        }
    }

    private fun resetMediaPlayer() {
        NativeLog.i(mTag, "resetMediaPlayer $mVideoRes")
        // Any previous player is stopped and released before a new one is created for the current
        // surface.
        if (mMediaPlayer != null) {
            mMediaPlayer?.stop()
            mMediaPlayer?.release()
        }
        val mediaPlayer = try {
            MediaPlayer.create(context, mVideoRes)
        } catch (e: Throwable) {
            NativeLog.e(mTag, "create media player failed", e)
            null
        }
        // MediaPlayer.create returns null or throws on failure. The first failure posts a retry
        // with the inner resources after a relayout; if that also fails, the flag is already set
        // and it simply returns.
        if (mediaPlayer == null) {
            if (!mVideoPlayFailed) {
                mVideoPlayFailed = true
                post {
                    resetToInnerRes()
                    refreshViewSizeAndLayout()
                    resetMediaPlayer()
                }
            }
            return
        }
        mediaPlayer.also {
            it.setSurface(mSurface)
            it.isLooping = true
            // Returning false from the error listener lets MediaPlayer go on to call the
            // completion listener.
            it.setOnErrorListener { mp, what, extra ->
                NativeLog.i(mTag, "onError what:$what extra:$extra mp:$mp")
                false
            }
            it.setOnInfoListener { mp, what, extra ->
                NativeLog.i(mTag, "OnInfo what:$what extra:$extra mp:$mp")
                false
            }
            it.setOnCompletionListener {
                NativeLog.i(mTag, "OnCompletion mVideoRes:$mVideoRes")
            }
        }
        mMediaPlayer = mediaPlayer
        // MediaPlayer.create returns a prepared player, so it can be started right away if the
        // view is already resumed.
        if (mInResumeState) {
            resume()
        }
    }

    private fun resetToInnerRes() {
        mVideoRes = mInnerVideoRes
        mDefaultBgImageRes = mInnerBgImageRes
        mImageRes = mInnerImageRes
        NativeLog.i(mTag, "resetToInnerRes done")
    }

    /**
     * Checks run in order: at 100 only the final value is set; a paused creep resumes; a running
     * creep or a running fast jump is left alone; an ended creep restarts; otherwise a new one is
     * built.
     */
    private fun startDefaultAnim() {
        if (mCurrentProgress >= 100f) {
            updateProgress(100f)
            return
        }

        // A creep paused by mPauseTask goes on from where it stopped.
        if (mDefaultAnimator?.isPaused == true) {
            mDefaultAnimator?.resume()
            NativeLog.i(mTag, "startDefaultAnim resume!")
            return
        }

        if (mDefaultAnimator?.isRunning == true) {
            NativeLog.i(mTag, "startDefaultAnim mDefaultAnimator running!")
            return
        }

        if (mMainProgressUpdateAnimator?.isRunning == true) {
            NativeLog.i(mTag, "startDefaultAnim mMainProgressUpdateAnimator running!")
            return
        }

        // An ended creep animator is started again from its original start value. updateProgress
        // drops values below the current one, so the bar holds until the animation passes it.
        mDefaultAnimator?.also {
            it.start()
            NativeLog.i(mTag, "startDefaultAnim start!")
            return
        }

        // Example: if events move the bar to 12 while the target is still the initial 9.99, no
        // creep is started.
        if (mNextStageProgress <= mCurrentProgress) {
            NativeLog.i(mTag, "startDefaultAnim mNextStageProgress:$mNextStageProgress, mCurrentProgress:$mCurrentProgress , bad nextStageProgress")
            return
        }
        // Linear over 40 s regardless of distance: from 30 to 60 that is about 0.75% per second.
        val duration = DEFAULT_ANIM_DURATION
        NativeLog.i(mTag, "startDefaultAnim duration:$duration")
        ValueAnimator.ofFloat(mCurrentProgress, mNextStageProgress).also {
            it.duration = duration
            it.interpolator = LinearInterpolator()
            it.addUpdateListener { anim ->
                updateProgress(anim.animatedValue as Float)
            }
            mDefaultAnimator = it
        }.also { it.start() }
    }

    private fun stopDefaultAnim() {
        mDefaultAnimator?.let {
            // Nulling the field makes the next startDefaultAnim build a fresh creep from the
            // current progress instead of replaying an old range.
            it.cancel()
            mDefaultAnimator = null
        }
    }

    private fun updateProgress(progress: Float) {
        // Keeps the bar monotonic. The label shows the whole-number part, so 42.7 shows as hint
        // text followed by 42%.
        if (mCurrentProgress > progress) {
            return
        }
        mCurrentProgress = progress
        mCommonLoading.setProgressDirectly(progress)
        mLoadingProgressTxv.text = "$mLoadingHintTips${mCurrentProgress.toInt()}%"
    }

    override fun create(data: Map<String, String>) {
        // Set before anything else so a surface that becomes available later still reaches
        // onSurfaceTextureAvailable.
        mTextureView.surfaceTextureListener = this

        // A remembered close event or a CloseLoading intent parameter closes right away without
        // building any layout; the close is posted so it runs after create returns.
        if (isCloseLoadingEvent(sLastLuaNotifyEvent) || isClosedByIntent()) {
            NativeLog.i(mTag, "create returned by last lua event:$sLastLuaNotifyEvent or intent params.")
            mHandler.post { closeLoading("init event or intent") }
            return
        }

        parseIntentParam()

        // Must run before refreshViewSizeAndLayout, which reads the resource URIs that subclasses
        // set here.
        initRes(data)

        refreshViewSizeAndLayout()

        // 宽度变化时重新布局
        addOnLayoutChangeListener(mLayoutChangeListener)

        // Replays the last remembered event so the hint and progress catch up with what happened
        // before this instance existed.
        handleNotifyData(sLastLuaNotifyEvent)
    }

    /**
     * Empty by default; subclasses override it to replace the resource URIs.
     */
    protected open fun initRes(data: Map<String, String>) {
        // empty impl
    }

    abstract fun onRefreshViewSizeAndLayout()

    override fun destroy() {
        // Cancels both animators and all handler tasks, then releases the player and surface; the
        // order keeps animator callbacks from running against a released view.
        NativeLog.i(mTag, "destroy")
        mMainProgressUpdateAnimator?.cancel()
        mMainProgressUpdateAnimator = null
        stopDefaultAnim()
        mHandler.removeCallbacksAndMessages(null)
        mTexture = null
        mMediaPlayer?.stop()
        mMediaPlayer?.release()
        mSurface?.release()
        mSurface = null
        mMediaPlayer = null
    }

    /**
     * Each path is used only if it is non-empty, exists and is under its size limit; otherwise the
     * current URI stays. A 60 MB video exceeds the 50 MB limit, so the inner video is kept.
     */
    protected fun initResByConfigData(jsonData: JSONObject) {
        // VideoRes
        jsonData.optString("video_path").also {
            if (it.isNotEmpty()) {
                File(it).also {
                    if (it.exists()) {
                        val length = it.length()
                        if (length < MAX_VIDEO_SIZE) {
                            mVideoRes = Uri.fromFile(it)
                            NativeLog.i(mTag, "video file exists, set video res to:$mVideoRes")
                        } else {
                            NativeLog.e(mTag, "video file size:$length")
                        }

                    }
                }
            }
        }
        // Video Default Bg Image Res
        jsonData.optString("video_bg_path").also {
            if (it.isNotEmpty()) {
                File(it).also {
                    if (it.exists()) {
                        val length = it.length()
                        if (length < MAX_PICTURE_SIZE) {
                            mDefaultBgImageRes = Uri.fromFile(it)
                            NativeLog.i(mTag, "video bg file exists, set video bg res to:$mVideoRes")
                        } else {
                            NativeLog.e(mTag, "video bg file size:$length")
                        }
                    }
                }
            }
        }
        // Static Image Res
        jsonData.optString("picture_path").also {
            if (it.isNotEmpty()) {
                File(it).also {
                    if (it.exists()) {
                        val length = it.length()
                        if (length < MAX_PICTURE_SIZE) {
                            mImageRes = Uri.fromFile(it)
                            NativeLog.i(mTag, "picture file exists, set picture res to:$mImageRes")
                        } else {
                            NativeLog.e(mTag, "picture file size:$length")
                        }
                    }
                }
            }
        }
    }

    private class CustomDecelerateInterpolator(private val factor: Float = 1.0f) : TimeInterpolator {
        override fun getInterpolation(input: Float): Float {
            return 1 - Math.pow((1 - input).toDouble(), (2 * factor).toDouble()).toFloat()
        }
    }

    override fun show() {
    }

    override fun hide() {
    }

    override fun notifyData(data: String) {
        NativeLog.i(mTag, "notifyData $data")
        // Input that is not valid JSON is silently dropped.
        val jsonData: JSONObject = try {
            JSONObject(data)
        } catch (e: Throwable) {
            return
        }
        handleNotifyData(jsonData)
    }

    /**
     *
     * Surface Callback Impl
     *
     * */

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // Wraps the texture in a Surface, creates the player on it, and relayouts if the texture
        // width differs from the stored width.
        NativeLog.i(mTag, "onSurfaceTextureAvailable surface:$surface width:$width height:$height")
        mTexture = surface
        mSurface = Surface(surface)
        resetMediaPlayer()

        if (width != mScreenWidth) {
            refreshViewSizeAndLayout()
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        // The texture size follows the view, so a change here means the layout must be recomputed.
        NativeLog.i(mTag, "onSurfaceTextureSizeChanged surface:$surface width:$width height:$height")
        refreshViewSizeAndLayout()
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Reacts only to its own texture. The player is captured in a local before the field is
        // cleared so that release runs on a worker thread, off the main thread.
        NativeLog.i(mTag, "onSurfaceTextureDestroyed surface:$surface")
        if (surface == mTexture) {
            mTexture = null
            mMediaPlayer?.stop()
            val player = mMediaPlayer
            TaskExecutor.get().exeOnSubThread {
                NativeLog.i(mTag, "onSurfaceTextureDestroyed player release on subThread")
                player?.release()
                NativeLog.i(mTag, "onSurfaceTextureDestroyed player release on subThread done.")
            }
            mSurface?.release()
            mSurface = null
            mMediaPlayer = null
        }
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    override val view: View
        get() = this

    /**
     * Restarts the countdown that empties the tap record; with the default 1000 ms, tapping must
     * continue with gaps under a second or the count resets.
     */
    private fun reSendClickDataTask(delay: Long = CLICK_GAP_TIME) {
        mHandler.removeCallbacks(mClearClickDataTask)
        mHandler.postDelayed(mClearClickDataTask, delay)
    }

    /**
     * Returns true so the view keeps receiving the ACTION_UP that follows an ACTION_DOWN. A tap is
     * an up event within 10 px and 500 ms of the down: a move of (6,8) is exactly 10 px and does
     * not count.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return false
        if (mDisableClickClose) {
            return super.onTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                val upX = event.x
                val upY = event.y
                val offsetX = Math.abs(upX - mLastDownPos.x)
                val offsetY = Math.abs(upY - mLastDownPos.y)
                val gap = Math.sqrt(Math.pow(offsetX.toDouble(), 2.0) + Math.pow(offsetY.toDouble(), 2.0))
                val time = System.currentTimeMillis() - mLastDownTime
                if (gap < DISTANCE_GAP && time < CLICK_TIME) {
                    //单击
                    val index = getIndexByClickPoint(upX, upY)
                    if (index != -1) {
                        if (mClickRecorder.indexOfKey(index) >= 0) {
                            mClickRecorder.put(index, mClickRecorder.get(index) + 1)
                            checkIfCanCloseLoading()
                        } else {
                            mClickRecorder.put(index, 1)
                        }
                    }
                }
                // Every up event, tap or not, pushes back the reset of the tap record.
                reSendClickDataTask()
            }
            MotionEvent.ACTION_DOWN -> {
                mLastDownPos.x = event.x
                mLastDownPos.y = event.y
                mLastDownTime = System.currentTimeMillis()
            }
            else -> {
            }
        }
        return true
    }

    /**
     * Runs 3 s after pause(); a resume within that window removes it, so brief pauses do not stop
     * the video or the creep.
     */
    private val mPauseTask = Runnable {
        try {
            mMediaPlayer?.pause()
            pauseDefaultAnim()
            mInResumeState = false
        } catch (e: IllegalStateException) {
            NativeLog.w(mTag, "do pause failed ", e)
        }
        NativeLog.i(mTag, "do pause done")
    }

    override fun pause() {
        super.pause()
        NativeLog.i(mTag, "trigger pause delay")
        // Delays the actual pausing of the player and the creep by 3 s.
        mHandler.postDelayed(mPauseTask, 3000L)
    }

    override fun resume() {
        super.resume()
        NativeLog.i(mTag, "resume ")
        // Cancels a pending delayed pause; resetMediaPlayer also calls this method when a player
        // is created while already resumed.
        mHandler.removeCallbacks(mPauseTask)
        try {
            mMediaPlayer?.start()
            startDefaultAnim()
            mInResumeState = true
        } catch (e: IllegalStateException) {
            NativeLog.w(mTag, "start failed ", e)
        }
    }

    /**
     * Scheduled by reSendClickDataTask; empties the corner counts so an unfinished tap gesture
     * starts over.
     */
    private val mClearClickDataTask = Runnable {
        NativeLog.i(mTag, "Clear ClickData")
        mClickRecorder.clear()
    }

    companion object {
        const val KEY_FARM_LOAD_FINISH_FLAG = "farm_load_finish_flag"
        /**
         * Tap thresholds: under 10 px of movement and under 500 ms; CLICK_GAP_TIME is the idle
         * time before the tap record resets.
         */
        private const val DISTANCE_GAP = 10
        private const val CLICK_TIME = 500
        private const val CLICK_GAP_TIME = 1000L

        private const val VIDEO_RES_RATIO = 1920F / 864

        private const val DEFAULT_ANIM_DURATION = 40000L        // 默认40秒从当前Progress增加到下一阶段对应的Progress

        /**
         * Byte limits, 52,428,800 for video and 5,242,880 for pictures, compared against
         * File.length().
         */
        const val MAX_VIDEO_SIZE = 50 * 1024 * 1024      // 50M
        const val MAX_PICTURE_SIZE = 5 * 1024 * 1024     // 5M

        /**
         * Shared by all instances in the process, so an event received by one overlay still
         * affects the next one's create().
         */
        private var sLastLuaNotifyEvent: JSONObject = JSONObject()
    }
}
