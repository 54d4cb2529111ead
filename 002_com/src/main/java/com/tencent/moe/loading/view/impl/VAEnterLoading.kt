/*
 * Virtual world loading view that reads its config from the single initRes entry named by key.
 */
package com.tencent.moe.loading.view.impl

import android.content.Context
import android.util.AttributeSet
import com.tencent.moe.common.net.RequestCallback
import com.tencent.moe.loading.view.NativeUIKey
import org.json.JSONObject

/**
 * 虚拟世界的 loading view
 */
class VAEnterLoading @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    private val tag: String = "",
    @NativeUIKey
    private val key: String = ""
) : BaseTipsEnterLoading(context, attrs, defStyleAttr, defStyleRes), RequestCallback {

    init {
        // Passes the constructor tag to the base classes as their log tag.
        mTag = this.tag
    }

    override fun initRes(data: Map<String, String>) {
        super.initRes(data)

        // A missing key becomes an empty string, which JSONObject rejects; any parse failure
        // returns early, skipping initResByConfigData while the base setup and uin poll still run.
        val json = try {
            JSONObject(data[key] ?: "")
        } catch (ex: Exception) {
            null
        } ?: run {
            return
        }

        initResByConfigData(json)

    }
}
