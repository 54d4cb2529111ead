/*
 * Carries the arguments for opening a page as six strings that can be passed through a Parcel.
 * Setters ignore null, so fields keep their previous value, which starts out empty. Getters turn
 * the raw strings into typed values, mapping mode to an execute mode and page data to a
 * JSONObject. writeToParcel and the Parcel constructor must write and read the fields in the same
 * order, or values land in the wrong fields.
 */
package com.tencent.tmes.tkuikly.base

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.tencent.kuikly.core.render.android.context.KuiklyRenderCoreExecuteMode
import com.tencent.tmes.tkuikly.utils.KTLog

import org.json.JSONException
import org.json.JSONObject

class PageArgsBean() : Parcelable {
    val TAG = "PageArgsBean"
    private var mode: String = ""              // DEX 等模式标识
    private var codeLocalPath: String = ""     // 代码文件本地路径
    private var pageName: String = ""          // 页面名称
    private var pageData: String = ""          // JSON 格式的页面数据
    private var pageInstanceId: String = ""    // 页面实例 id
    private var assetsPath: String = ""        // assets 文件路径

    /**
     * Reads in the exact order writeToParcel writes; a null string read back becomes empty.
     */
    constructor(parcel: Parcel) : this() {
        mode = parcel.readString() ?: ""
        codeLocalPath = parcel.readString() ?: ""
        pageName = parcel.readString() ?: ""
        pageData = parcel.readString() ?: ""
        pageInstanceId = parcel.readString() ?: ""
        assetsPath = parcel.readString() ?: ""
    }

    fun getAssetsPath(): String = assetsPath

    fun getCodeLocalPath(): String = codeLocalPath

    fun getMode(): KuiklyRenderCoreExecuteMode {
        // An empty mode defaults to DEX. So does any string that is not an exact, case-sensitive
        // constant name, such as "dex", after the error is logged.
        if(TextUtils.isEmpty(mode)) {
            return KuiklyRenderCoreExecuteMode.DEX
        }
        try {
            return KuiklyRenderCoreExecuteMode.valueOf(mode)
        } catch (e: Exception) {
            KTLog.e(TAG, e.localizedMessage)
        }
        return KuiklyRenderCoreExecuteMode.DEX
    }

    fun getPageData(): JSONObject? {
        // Returns null instead of throwing when the text is not a JSON object, including the empty
        // default, so callers must handle null.
        return try {
            JSONObject(pageData)
        } catch (e: JSONException) {
            KTLog.e(TAG, e.localizedMessage)
            null
        }
    }

    fun getPageInstanceId(): String {
        return pageInstanceId
    }

    fun getPageName(): String {
        return pageName
    }

    fun setAssetsPath(assetsPath: String?) {
        if (assetsPath != null) {
            this.assetsPath = assetsPath
        }
    }

    fun setCodeLocalPath(codeLocalPath: String?) {
        if (codeLocalPath != null) {
            this.codeLocalPath = codeLocalPath
        }
    }

    fun setMode(mode: String?) {
        if (mode != null) {
            this.mode = mode
        }
    }

    fun setPageData(pageData: String?) {
        if (pageData != null) {
            this.pageData = pageData
        }
    }

    fun setPageInstanceId(pageInstanceId: String?) {
        if (pageInstanceId != null) {
            this.pageInstanceId = pageInstanceId
        }
    }

    fun setPageName(pageName: String?) {
        if (pageName != null) {
            this.pageName = pageName
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mode)
        parcel.writeString(codeLocalPath)
        parcel.writeString(pageName)
        parcel.writeString(pageData)
        parcel.writeString(pageInstanceId)
        parcel.writeString(assetsPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable machinery can find it and rebuild instances through
     * the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<PageArgsBean> {
        override fun createFromParcel(parcel: Parcel): PageArgsBean {
            return PageArgsBean(parcel)
        }

        override fun newArray(size: Int): Array<PageArgsBean?> {
            return arrayOfNulls(size)
        }
    }
}
