/*
 * Stores and reads string values in one private SharedPreferences file, catching and logging every
 * failure rather than throwing it to the caller.
 */
package com.tencent.moe.startui.kv

import android.content.Context
import com.tencent.moe.common.utils.NativeLog

/**
 * 基于SharedPreferences的键值存取
 */
object KVManager {

    private const val TAG = "KVManager_"

    private const val SP_KEY_VALUE_NAME = "LetsGoKeyValueNative"

    const val KEY_NATIVE_SCREEN_SIZE = "native_screen_size"

    /**
     * Never returns null: a missing key gives defaultValue, and a null default or any thrown error
     * gives defaultValue or "" instead.
     */
    fun getKeyValue(ctx: Context, key: String, defaultValue: String?): String {
        // 读取失败时返回默认值
        var ret = defaultValue ?: ""
        try {
            val kv = ctx.getSharedPreferences(SP_KEY_VALUE_NAME, Context.MODE_PRIVATE)
            ret = kv.getString(key, defaultValue) ?: ""
            NativeLog.i(TAG, "getKeyValue key:$key")
        } catch (e: Throwable) {
            NativeLog.e(TAG, "getKeyValue key:${key}failed!", e)
        }
        return ret
    }

    /**
     * A null value is dropped without touching the file; apply() queues the write, so it may not
     * be on disk when this returns.
     */
    fun saveKeyValue(ctx: Context, key: String, value: String?) {
        if (value == null) {
            NativeLog.w(TAG, "saveKeyValue key:$key bad value $value")
            return
        }
        try {
            val kv = ctx.getSharedPreferences(SP_KEY_VALUE_NAME, Context.MODE_PRIVATE)
            kv.edit().putString(key, value).apply()
            NativeLog.i(TAG, "saveKeyValue key:$key")
        } catch (e: Throwable) {
            NativeLog.e(TAG, "saveKeyValue key:${key}failed!", e)
        }
    }

}
