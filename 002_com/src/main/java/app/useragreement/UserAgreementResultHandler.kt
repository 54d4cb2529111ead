/*
 * Turns an asynchronous JSON reply into a UserAgreementData and passes it to an optional
 * two-argument callback. On success the callback gets true with the data, and otherwise it gets
 * false with null.
 */
package app.useragreement

import com.tencent.qqmini.sdk.launcher.core.proxy.AsyncResult
import com.tencent.qqmini.sdk.launcher.log.QMLog
import kotlin.jvm.functions.Function2
import org.json.JSONObject

class UserAgreementResultHandler(val callback: Function2<Boolean, UserAgreementData?, Unit>?) :
    AsyncResult {
    override fun onReceiveResult(isSuccess: Boolean, jsonResult: JSONObject?) {
        // A successful result that has no JSON body is treated the same as a failure.
        if (isSuccess && jsonResult != null) {
            // Missing keys fall back to false or an empty string, so a partial reply still yields
            // data instead of failing.
            val isCompulsory = jsonResult.optBoolean("is_compulsory")
            val appId = jsonResult.optString("appid")
            val version = jsonResult.optString("version")
            val isSigned = jsonResult.optBoolean("isSigned")
            val title = jsonResult.optString("title")
            val text = jsonResult.optString("text")
            val linkArray = jsonResult.optJSONArray("links")
            val linkInfos = ArrayList<UserAgreementLink>()
            // When the links array is absent, the list stays empty.
            if (linkArray != null) {
                var i: Int = 0
                val length: Int = linkArray.length()
                while (i < length) {
                    val jsonObject = linkArray.optJSONObject(i)
                    val linkText = jsonObject.optString("linkText")
                    val url = jsonObject.optString("url")
                    // Links keep the order they have in the array.
                    linkInfos.add(UserAgreementLink(linkText, url))
                    i++
                }
            }
            val userAgreementData = UserAgreementData(
                isCompulsory,
                appId,
                version,
                isSigned,
                title,
                text,
                linkInfos
            )
            callback?.invoke(true, userAgreementData)
        } else {
            // The callback runs before the warning is logged, and it is skipped when no callback
            // was given.
            callback?.invoke(false, null)
            QMLog.w("UserAgreementManager", "requestUserAgreement fail isSuccess:$isSuccess")
        }
    }
}
