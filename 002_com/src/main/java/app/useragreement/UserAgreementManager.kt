package app.useragreement

import android.app.Activity
import android.content.DialogInterface
import com.tencent.qqmini.sdk.MiniSDK
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * The mini game's user agreement: asks the SDK for it and to sign it, each answer going to its
 * handler, and keeps, per mini game and account, whether the user has signed it.
 * UserAgreementSignHandler stores the flag once a sign request succeeds.
 */
object UserAgreementManager {
    private val signed = HashMap<String, Boolean>()

    @JvmStatic
    fun requestUserAgreement(appId: String, callback: Function2<Boolean, UserAgreementData?, Unit>?) {
        MiniSDK.queryUserAgreement(appId, UserAgreementResultHandler(callback))
    }

    @JvmStatic
    fun signMiniGameUserAgreement(dialog: DialogInterface, appId: String, activity: Activity, callback: Function1<Boolean, Unit>) {
        MiniSDK.signUserAgreement(appId, UserAgreementSignHandler(dialog, appId, activity, callback))
    }

    @JvmStatic
    fun saveSigned(appId: String, account: String?, isSigned: Boolean) {
        synchronized(signed) { signed["$appId/$account"] = isSigned }
    }

    @JvmStatic
    fun isSigned(appId: String, account: String?): Boolean = synchronized(signed) { signed["$appId/$account"] == true }
}
