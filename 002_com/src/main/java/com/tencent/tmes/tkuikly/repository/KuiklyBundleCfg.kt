/*
 * Parses a bundle config JSON string into download settings. url, md5, sdk_version and is_force
 * come from the nested "android" object, while the delete switch is read from the top level. A
 * null string or any parse error leaves the defaults in place, with the error only printed, so
 * isValid is how callers tell whether a usable url and md5 were found.
 */
package com.tencent.tmes.tkuikly.repository

import android.text.TextUtils

import org.json.JSONObject

import java.util.Locale

open class KuiklyBundleCfg(config: String?) {

    companion object {

        const val KUIKLY_BUNDLE_DELETE_SWITCH = "kuikly_bundle_delete_switch"

        /** 后台升级 */
        const val BACKGROUND_UPGRADE = 0

        /** 强制升级 */
        const val FORCE_UPGRADE = 1
    }

    var url: String = ""
    var md5: String = ""

    private var sdkVersion: String = ""

    /**
     * 是否是强升
     */
    var isForce = BACKGROUND_UPGRADE

    /**
     * 是否删除旧版本
     */
    var autoDeleteOld = false

    init {
        config?.let {
            try {
                val json = JSONObject(config)
                val androidCfg = json.optJSONObject("android")
                androidCfg?.let { cfg ->
                    url = cfg.optString("url")
                    // Upper-cased with Locale.ROOT so the result does not depend on the device
                    // locale, for example "ab12" becomes "AB12".
                    md5 = cfg.optString("md5").uppercase(Locale.ROOT)
                    sdkVersion = cfg.optString("sdk_version")
                    // A missing is_force falls back to BACKGROUND_UPGRADE (0).
                    isForce = cfg.optInt("is_force", BACKGROUND_UPGRADE)
                }
                autoDeleteOld = json.optBoolean(KUIKLY_BUNDLE_DELETE_SWITCH, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Both md5 and url must be non-empty. A config with a url but no md5 is invalid.
     */
    val isValid: Boolean
        get() = !TextUtils.isEmpty(this.md5) && !TextUtils.isEmpty(this.url)

    override fun toString(): String {
        return "KuiklyBundleCfg(autoDeleteOld=$autoDeleteOld, url=$url, md5=$md5, sdkVersion=$sdkVersion, isForce=$isForce)"
    }
}
