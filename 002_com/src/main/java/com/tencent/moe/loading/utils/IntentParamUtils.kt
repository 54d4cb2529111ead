/*
 * Finds launch parameters for the loading screen from the intent held by NativeUIManager.
 * getParamFromIntentAndKV checks three places in order and stops at the first non-empty value: the
 * intent URI's query, then a string extra, then KVManager storage. getParamFromQQBundle reads only
 * the nested bundle extra. getUin layers these sources: the QQ bundle first, then the intent and
 * KV chain, then the currentUin field of the JSON from MiniBoxInteractor.GetQQProperties. It
 * caches the last non-empty result, and every lookup returns an empty string instead of null.
 */
package com.tencent.moe.loading.utils

import android.annotation.SuppressLint
import android.content.Context
import com.tencent.letsgo.minibox.MiniBoxInteractor
import com.tencent.moe.common.utils.NativeLog
import com.tencent.moe.loading.NativeUIManager
import com.tencent.moe.startui.kv.KVManager
import org.json.JSONObject

object IntentParamUtils {
    private const val TAG = "IntentParamUtils_"
    const val KEY_PRE_RELEASE = "PreRelease"
    const val QQ_BUNDLE_KEY = "extra_key_extend_bundle"
    const val KEY_QQ_UIN = "qq_uin"
    const val KEY_TIPS_SERVER = "TipsServer"
    const val DISABLE_CLICK_CLOSE = "DisableLoadingClickClose"

    /**
     * Holds the last non-empty uin found, so getUin still answers after a later lookup comes back
     * empty.
     */
    private var mUin : String = ""

    const val  CLOSE_LOADING_FLAG = "CloseLoading"

    /**
     * Returns empty if there is no intent, no bundle stored under QQ_BUNDLE_KEY, or no string for
     * the key in that bundle.
     */
    fun getParamFromQQBundle(key: String): String {
        val context = NativeUIManager.contextIntent ?: return ""
        val bundle = context.getBundleExtra(QQ_BUNDLE_KEY) ?: return ""
        return bundle.getString(key) ?: ""
    }

    /**
     * Suppose one call finds 123 and a later call finds nothing. The later call still returns 123.
     * A new non-empty uin always replaces the cached one.
     */
    fun getUin(): String {
        val uin = getUinInner()
        if (uin.isNotEmpty()) {
            mUin = uin
        }
        return mUin
    }

    private fun getUinInner():String{
        var uin = getParamFromQQBundle(KEY_QQ_UIN)
        if(uin.isNotEmpty()){
            NativeLog.i(TAG,"getUin from QQBundle $uin")
            return uin
        }
        uin = getParamFromIntentAndKV(KEY_QQ_UIN)
        if(uin.isNotEmpty()){
            NativeLog.i(TAG,"getUin from intent $uin")
            return uin
        }
        // This is reached only when both earlier sources are empty. If the JSON is malformed, the
        // exception is swallowed and json stays null, so uin becomes empty.
        val qqProperties = MiniBoxInteractor.GetQQProperties()
        if(!qqProperties.isNullOrEmpty()){
            var json:JSONObject? = null
            try {
                json = JSONObject(qqProperties)
            } catch (e: Exception) {
            }
            uin = json?.optString("currentUin")?:""
            if(uin.isNotEmpty()){
                NativeLog.i(TAG,"getUin from qqProperty $uin")
                return uin
            }
        }
        return  ""
    }

    /**
     * Goes through NativeUIManager.context, which is used only for the KV fallback. If that
     * context is null, the method returns empty even when the intent holds the value.
     */
    fun getParamFromIntentAndKV(key: String): String {
        val context = NativeUIManager.context ?: return ""
        return getParamFromIntentAndKV(context,key)
    }

    @SuppressLint("CatchExceptionString")
    @Suppress("TooGenericExceptionCaught")
    fun getParamFromIntentAndKV(context:Context,key: String): String {
        // The intent always comes from NativeUIManager.contextIntent. The context argument matters
        // only for the KV lookup.
        val intent = NativeUIManager.contextIntent ?: return ""
        var value: String
        var foundParam = false
        // 首先查在 intent 的 scheme 中
        val data = intent.data
        // Uri.getQueryParameter throws on opaque URIs, so any Throwable here counts as not found
        // and the search moves on.
        value = if (data != null) {
            try {
                data.getQueryParameter(key) ?: ""
            } catch (e: Throwable) {
                ""
            }
        } else ""
        if (value.isNotEmpty()) {
            foundParam = true
            NativeLog.i("$TAG", "getParamFromIntent found key:$key, value:$value in scheme")
        }
        // An extra that is missing, empty or throws leaves value empty, so the search falls
        // through to KV storage.
        if (!foundParam) {
            try {
                // 查找 extra 中定义的参数
                val extra = intent.getStringExtra(key)
                if (extra != null) {
                    value = extra
                }
            } catch (e: Throwable) {
                value = ""
            }
            if (value.isNotEmpty()) {
                foundParam = true
                NativeLog.i("$TAG", "getParamFromIntent found key:$key, value:$value in intent extra")
            }
        }
        if (!foundParam) {
            // 最后再在通过 kv 存储查找
            value = KVManager.getKeyValue(context, key, "")
            if (value.isNotEmpty()) {
                NativeLog.i("$TAG", "getParamFromIntent found key:$key, value:$value in intent extra")
            }
        }
        NativeLog.i("$TAG", "getParamFromIntent key:$key, value:$value")
        return value
    }

}
