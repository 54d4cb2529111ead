/*
 * Handles the reply to a signing request on the UI thread. It either closes the dialog and saves
 * the signed flag for the current account, or shows a failure toast, then reports the outcome.
 */
package app.useragreement

import android.app.Activity
import android.content.DialogInterface
import android.widget.Toast
import com.tencent.qqmini.sdk.core.manager.ThreadManager
import com.tencent.qqmini.sdk.core.proxy.ProxyManager
import com.tencent.qqmini.sdk.launcher.core.proxy.AsyncResult
import com.tencent.qqmini.sdk.launcher.core.proxy.MiniAppProxy
import com.tencent.qqmini.sdk.launcher.log.QMLog
import com.tencent.qqmini.sdk.widget.MiniToast
import kotlin.jvm.functions.Function1
import org.json.JSONObject

class UserAgreementSignHandler(
    val dialog: DialogInterface,
    val appId: String,
    val activity: Activity,
    val callback: Function1<Boolean, Unit>
) : AsyncResult {
    override fun onReceiveResult(isSuccess: Boolean, result: JSONObject?) {
        // Posting to the UI handler lets the dialog and the toast be touched from whatever thread
        // delivers the result.
        ThreadManager.getUIHandler().post {
            if (isSuccess) {
                dialog.dismiss()
                val miniAppProxy = ProxyManager.get(MiniAppProxy::class.java)
                UserAgreementManager.saveSigned(appId, miniAppProxy.getAccount(), true)
            } else {
                QMLog.d("UserAgreementManager", "signMiniGameUserAgreement fail")
                MiniToast.makeText(activity, "请求失败，请稍候再试", Toast.LENGTH_SHORT).show()
            }
            // This runs in both branches, after the dialog is dismissed or the toast is shown.
            callback(isSuccess)
        }
    }
}
