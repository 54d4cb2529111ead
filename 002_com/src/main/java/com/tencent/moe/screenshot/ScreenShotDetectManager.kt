/*
 * Watches the MediaStore image tables and reports newly taken screenshots to one listener. init
 * creates a main-looper Handler and registers an observer on both the internal and external image
 * URIs. On each change, the newest row by DATE_ADDED is queried. Its DATA path must match a
 * keyword, must not have been reported in the last three seconds, and its DATE_TAKEN must lie
 * within two seconds of now. Then onScreenShot is posted to the main thread. Observers are built
 * with mHandler, and both callbacks and the cleanup task run on it, so init must run before any
 * change is handled.
 */
package com.tencent.moe.screenshot

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.tencent.moe.common.utils.NativeLog
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * 以applicationContext为单位的单例，仅支持1个listener
 */
object ScreenShotDetectManager {

    private const val TAG = "ScreenShotDetectManager_"

    /**
     * Milliseconds allowed between now and DATE_TAKEN. A row taken 1500 ms ago passes; one taken
     * 2500 ms ago is dropped.
     */
    private const val DATE_TAKEN_MAX_GAP = 2000

    /**
     * Weak reference, so the application context is not kept alive; it is only used to detect a
     * repeated init.
     */
    private var mCtxRef: WeakReference<Context?> = WeakReference(null)
    /**
     * Matched case-insensitively as substrings of the DATA path; addKeyword appends to this list.
     */
    private val mKeyWords = arrayListOf(
        "screenshot",
        "screen_shot",
        "screen-shot",
        "screen shot",
        "screencapture",
        "screen_capture",
        "screen-capture",
        "screen capture",
        "screencap",
        "screen_cap",
        "screen-cap",
        "screen cap",
        "snap",
        "截屏"
    )

    private var mResolver: ContentResolver? = null
    private var mHandler: Handler? = null
    private var mListener: IScreenShotListener? = null
    /**
     * Paths already reported, so the same image is not reported again when both observers or
     * repeated onChange calls fire for it.
     */
    private val mLastHandledData = ArrayList<String>()

    /**
     * 已处理数据的去重记录在此延迟后清空
     */
    private const val HANDLE_DATA_CLEAN_DELAY = 3 * 1000L
    /**
     * Runs on mHandler; processData reposts it on every report, so the list clears three seconds
     * after the most recent report.
     */
    private val mCleanHandleDataTask = Runnable {
        mLastHandledData.clear()
        NativeLog.i(TAG, "LastHandledData clean!")
    }

    /**
     * Column order does not matter, because processData looks each index up by name.
     */
    private val mMediaProjection = arrayOf(
        MediaStore.Images.ImageColumns.DATA,
        MediaStore.Images.ImageColumns.DATE_TAKEN,
        MediaStore.Images.ImageColumns.DATE_ADDED
    )


    /**
     * The handler is read at construction, so registerObserver must run after init has set
     * mHandler for onChange to arrive on the main looper. The URI is kept because
     * onChange(Boolean) does not supply one.
     */
    private class MediaContentObserver(contentUri: Uri?) :
        ContentObserver(mHandler) {

        private val mContentUri: Uri? = contentUri

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            handleUriOnChange(mContentUri, selfChange)
        }
    }

    private fun handleUriOnChange(uri: Uri?, selfChange: Boolean) {
        NativeLog.i(TAG, "handleUriOnChange uri:" + uri + ", selfChange:" + selfChange)

        // Without a listener no query runs, so changes that arrive before setListener are lost.
        if (mListener != null && uri != null) {
            handleUriChangeEvent(uri)
        } else {
            NativeLog.i(TAG, "handleUriOnChange without listener, return")
        }
    }

    /**
     * The self-save tag wins over keywords. For example, ".../Screenshots/MoeSavePic_1.png"
     * returns false even though it contains "screenshot".
     */
    private fun isScreenShotString(content: String): Boolean {
        val lowerCase = content.lowercase()
        //首先要先过滤自己保存的图片
        val selfTag = "MoeSavePic_"
        val checkSelf = selfTag.lowercase()
        if (lowerCase.contains(checkSelf)) {
            NativeLog.i(TAG, "isScreenShotString content:" + content + " is moe-self-save-pic:" + checkSelf)
            return false
        }

        for (key in mKeyWords) {
            val tempKey = key.lowercase()
            if (lowerCase.contains(tempKey)) {
                NativeLog.i(TAG, "isScreenShotString content:" + content + " match with:" + key)
                return true
            }
        }
        return false
    }

    /**
     * Reads only the first row, which tryGetCursor limits to the newest image by DATE_ADDED. The
     * checks run in order: keyword match, duplicate, then time gap.
     */
    private fun processData(cursor: Cursor) {
        if (!cursor.moveToFirst()) {
            NativeLog.i(TAG, "processData moveToFirst failed!")
            return
        }

        val index1 = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
        val index2 = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN)
        val index3 = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)

        val data: String = cursor.getString(index1) ?: ""
        if (!isScreenShotString(data)) {
            NativeLog.i(TAG, "processData data:" + data + " is not screenshot.")
            return
        }

        if (mLastHandledData.contains(data)) {
            NativeLog.i(TAG, "processData data:" + data + ", already handled.")
            return
        }

        val dateTaken: Long = cursor.getLong(index2)
        val dateAdded: Long = cursor.getLong(index3)
        val present: Long = System.currentTimeMillis()
        // DATE_TAKEN is in milliseconds, and abs lets small clock differences in either direction
        // pass. DATE_ADDED is in seconds and is only logged.
        val dis: Long = abs(present - dateTaken)

        NativeLog.i(TAG, "processData data:" + data)
        NativeLog.i(TAG, "processData dateTaken:" + dateTaken + ", dis:" + dis + " ms")
        NativeLog.i(TAG, "processData dateAdded:" + dateAdded + ", dis:" + ((present / 1000) - dateAdded) + "s")

        if (dis > DATE_TAKEN_MAX_GAP) {
            NativeLog.i(TAG, "processData dateTaken pass too long.")
            return
        }

        // Recorded before posting, so another change for the same path within the clean delay is
        // ignored.
        mLastHandledData.add(data)

        // The listener is read when the post runs, so clearing it in between means nothing is
        // delivered.
        mHandler?.post {
            mListener?.onScreenShot(data)
        }

        // Removing before reposting restarts the three-second window instead of stacking cleanups.
        mHandler?.removeCallbacks(mCleanHandleDataTask)
        mHandler?.postDelayed(mCleanHandleDataTask, HANDLE_DATA_CLEAN_DELAY)

        NativeLog.i(TAG, "processData done.")
    }

    /**
     * notifyForDescendants is true so changes to individual image rows are seen. The resolver is
     * stored here for tryGetCursor.
     */
    private fun registerObserver(context: Context) {
        val changeListener =
            MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI)
        val changeListener2 =
            MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        val _resolver: ContentResolver = context.contentResolver
        NativeLog.i(TAG, "INTERNAL_CONTENT_URI:" + MediaStore.Images.Media.INTERNAL_CONTENT_URI)
        NativeLog.i(TAG, "EXTERNAL_CONTENT_URI:" + MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

        _resolver.registerContentObserver(
            MediaStore.Images.Media.INTERNAL_CONTENT_URI,
            true,
            changeListener
        )
        _resolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            changeListener2
        )
        mResolver = _resolver
    }

    /**
     * Query and processing errors are logged and swallowed, and the cursor is closed even when
     * processData throws.
     */
    private fun handleUriChangeEvent(uri: Uri) {
        NativeLog.i(TAG, "handleUriChangeEvent uri:" + uri)
        var cursor: Cursor? = null
        try {
            cursor = tryGetCursor(uri)
        } catch (e: Exception) {
            NativeLog.e(TAG, "handleUriChangeEvent tryGetCursor failed.", e)
        }

        if (cursor == null) {
            NativeLog.i(TAG, "handleUriChangeEvent cursor is null!")
            return
        }

        try {
            processData(cursor)
        } catch (e: Exception) {
            NativeLog.e(TAG, "processData failed.", e)
        }

        if (!cursor.isClosed) {
            cursor.close()
        }
    }

    /**
     * Returns null until registerObserver has stored the resolver.
     */
    private fun tryGetCursor(uri: Uri): Cursor? {
        val _resolver = mResolver ?: return null

        val cursor: Cursor?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val args = Bundle();
            args.putStringArray(
                ContentResolver.QUERY_ARG_SORT_COLUMNS,
                arrayOf(MediaStore.Images.ImageColumns.DATE_ADDED)
            );
            args.putInt(
                ContentResolver.QUERY_ARG_SORT_DIRECTION,
                ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
            );
            args.putInt(
                ContentResolver.QUERY_ARG_LIMIT,
                1
            )
            args.putInt(
                ContentResolver.QUERY_ARG_OFFSET,
                0
            )
            cursor = _resolver.query(uri, mMediaProjection, args, null);
        } else {
            cursor = _resolver.query(
                uri, mMediaProjection
                , null,
                null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " desc" + " limit " + 1
            )
        }

        return cursor
    }

    fun addKeyword(keyword: String) {
        mKeyWords.add(keyword)
        NativeLog.i(TAG, "addKeyword  $keyword")
    }

    /**
     * mHandler is replaced on every call. A second call with the same application context returns
     * without registering again, but a different context registers a new pair of observers.
     */
    fun init(context: Context) {
        mHandler = Handler(Looper.getMainLooper())
        val ctx = context.applicationContext
        if (mCtxRef.get() != null && mCtxRef.get() == ctx) {
            NativeLog.i(TAG, "reInit! $ctx")
            return
        }
        mCtxRef = WeakReference(ctx)
        registerObserver(ctx)

        NativeLog.i(TAG, "init done!")

    }

    /**
     * Only one listener is held, and setting one replaces the previous one. Passing null makes
     * handleUriOnChange skip all queries.
     */
    fun setListener(listener: IScreenShotListener?) {
        mListener = listener
        NativeLog.i(TAG, "setListener $listener")
    }

}
